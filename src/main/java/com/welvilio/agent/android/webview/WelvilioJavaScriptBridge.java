/*
 * Exposes native methods to page JavaScript. Error, resource and page reports from the script are
 * wrapped in beans and handed to WebviewMonitor's static dispatch methods. Other methods forward
 * custom events, page markers, member ids, user info and crash traces to agent services.
 * getInstance serves one shared instance, so its page-key list and WebView name apply to every
 * WebView it is attached to.
 */
package com.welvilio.agent.android.webview;

import com.welvilio.agent.android.harvest.Statistics;
import com.welvilio.core.AgentConfig;
import com.welvilio.crash.CrashTraceManager;
import com.welvilio.devicestate.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class WelvilioJavaScriptBridge {

    /**
     * Keys of pages already dispatched, used to report each page once; the list grows until
     * WebviewMonitor.clearPageKeys empties it.
     */
    public List mPageKeyList = new ArrayList();
    private String webViewName;

    private WelvilioJavaScriptBridge() {
    }

    WelvilioJavaScriptBridge(byte marker) {
        this();
    }

    public static WelvilioJavaScriptBridge getInstance() {
        return BridgeHolder.bridge;
    }

    @android.webkit.JavascriptInterface
    public void javascriptError(String errorMsg, String fileName, String lineNubmer, String col, String allStack, String Href, long crashStartTimeUs, String errUserAgent) {
        WebviewMonitor.dispatchJsError(new WebviewJsErrorBean(errorMsg, fileName, lineNubmer, col, allStack, Href, crashStartTimeUs, errUserAgent, webViewName));
    }

    @android.webkit.JavascriptInterface
    public void javascriptStream(String elements) {
        WebviewMonitor.setPendingElements(elements);
    }

    @android.webkit.JavascriptInterface
    public void logView(long startTimeUs, long endTimeUs, String requestUrl, String firstPaintTimeUs, String unloadTimeUs, String redirectTimeUs, String cacheTimeUs, String dnsTimeUs, String connectTimeUs, String requestTimeUs, String responseTimeUs, String domLoadTimeUs, String browserRenderTimeUs, long endTimeBackUs, long domContentLoadedEventStartUs, long domContentLoadedEventEndUs, String userAgent, String responseData) {
        // The key is the two timestamps concatenated, e.g. 1000 and 2500 give "10002500". A second
        // report with the same pair clears the pending elements and sends nothing.
        String pageKey = "" + startTimeUs + endTimeUs;
        if (mPageKeyList.contains(pageKey)) {
            WebviewMonitor.setPendingElements("");
            return;
        }
        // When both the load span and the time to DOMContentLoaded start fall below these two
        // config values, the resource entries are discarded and the page is still dispatched
        // without them.
        if (endTimeUs - startTimeUs < AgentConfig.getInstance().getHttpTimeoutMs()
                && domContentLoadedEventStartUs - startTimeUs < AgentConfig.getInstance().getMaxPacketBytes()) {
            WebviewMonitor.setPendingElements("");
        }
        mPageKeyList.add(pageKey);
        WebviewMonitor.dispatchPage(new WebviewPageBean(startTimeUs, endTimeUs, requestUrl, firstPaintTimeUs, unloadTimeUs, redirectTimeUs, cacheTimeUs, dnsTimeUs, connectTimeUs, requestTimeUs, responseTimeUs, domLoadTimeUs, browserRenderTimeUs, endTimeBackUs, domContentLoadedEventEndUs, userAgent, responseData, webViewName));
    }

    @android.webkit.JavascriptInterface
    public void angularError(String[] ns) {
        // Takes exactly five strings; other lengths, or null, are ignored. The URL fills both the
        // file slot and the page slot, line and column are empty, and the time is the current
        // epoch millisecond.
        if (ns != null && ns.length == 5) {
            String nsEvent = ns[0];
            String ang_ver = ns[1];
            String errorUrl = ns[2];
            String errorUserAgent = ns[3];
            String errorStack = ns[4];
            nsEvent += " :" + ang_ver;
            WebviewMonitor.dispatchJsError(new WebviewJsErrorBean(nsEvent, errorUrl, "", "", errorStack, errorUrl, System.currentTimeMillis(), errorUserAgent, webViewName));
        }
    }

    @android.webkit.JavascriptInterface
    public void addCrashTrace(String[] strings) {
        if (strings != null && strings.length == 2) {
            // Concatenation turns a null source into the text "null"; the trace is stored as
            // source@message, with a fixed suffix on the message.
            String source = "" + strings[0];
            String traceMsg = strings[1] + "(自定义)";
            CrashTraceManager.getInstance().addTrace(source + "@" + traceMsg);
        }
    }

    @android.webkit.JavascriptInterface
    public void logInfo(String msg) {
    }

    @android.webkit.JavascriptInterface
    public void logDebug(String msg) {
    }

    @android.webkit.JavascriptInterface
    public void adrdMethod() {

    }

    // ****************** start 对外接口 **********************
    @android.webkit.JavascriptInterface
    public void onEvent(String key, String value) {
        Statistics.onEvent(key, value);
    }

    @android.webkit.JavascriptInterface
    public void onPageStart(String name, String nodeId) {
        Statistics.onPageStart(name, nodeId);
    }

    @android.webkit.JavascriptInterface
    public void onPageEnd(String name, String nodeId) {
        Statistics.onPageEnd(name, nodeId);
    }

    @android.webkit.JavascriptInterface
    public void onMemberId(String memberId) {
        Statistics.onMemberId(memberId);
    }
    // ****************** end 对外接口 **********************

    @android.webkit.JavascriptInterface
    public void setUserInfo(String userInfo) {
        // User info is dropped unless both config checks pass.
        if (AgentConfig.getInstance().isForceUpload() && AgentConfig.getInstance().isReportEnabled())
            NetworkUtils.setUserInfo(userInfo);
    }

    public void setWebViewName(String webViewName) {
        // The prefixed name is attached to every later bean from this shared instance, so the most
        // recent call applies to all WebViews.
        this.webViewName = "WebView@" + webViewName;
    }
}
