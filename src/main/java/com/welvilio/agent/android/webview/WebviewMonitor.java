/*
 * Turns page and error beans reported by the page script into result and crash records that are
 * queued for collection. Bridge calls enter through the static dispatch methods, which post to the
 * shared WebviewDispatcher. On the dispatcher's thread, handlePage and handleJsError build the
 * records and offer them to two concurrent queues, which drainResults and drainCrashes empty.
 * Resource entries arrive separately through setPendingElements and are consumed by the next page
 * handled. Beans posted before any startMonitor or after stopMonitor are dropped.
 */
package com.welvilio.agent.android.webview;

import android.os.SystemClock;

import com.welvilio.agent.android.comm.data.WebviewCrashBean;
import com.welvilio.agent.android.comm.data.WebviewElementsBean;
import com.welvilio.agent.android.comm.data.WebviewResultBean;
import com.welvilio.agent.android.util.Constants;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WebviewMonitor extends BaseComponent {
    /**
     * Set from bridge calls and read, then reset, in handlePage on the dispatcher thread. Being
     * static, one string is shared by every monitor and WebView, and a page gets only the entries
     * set most recently before it is handled.
     */
    private static String pendingElements = "";
    private Queue resultQueue = null;
    private Queue crashQueue = null;

    public WebviewMonitor(AgentImpl agent) {
        super(agent);
        resultQueue = new ConcurrentLinkedQueue();
        crashQueue = new ConcurrentLinkedQueue();
    }

    /**
     * Converts serialized resource entries into WebviewElementsBean records with absolute
     * microsecond times. Each record is trimmed, split on @ and used only when it has exactly five
     * fields; a record whose numbers fail to parse is skipped by the catch. Field 0 is the URL,
     * field 1 goes to mMimeType, and fields 3 and 4 are start and end offsets in milliseconds.
     * Null or empty input returns an empty list.
     */
    private static List parseElements(String jsonStr, long startTimeUs) {
        String[] elements;
        String[] elementKeys;
        int length;
        String nowKey;
        String elementRecords;
        List<WebviewElementsBean> list = new ArrayList<WebviewElementsBean>();
        List<String> keys = new ArrayList<String>();
        if (jsonStr != null) {
            elements = jsonStr.split(Constants.ELEMENT_SEPARATOR);
            length = elements.length;
            int index = 0;
            while (index < length) {
                elementRecords = elements[index];
                try {
                    if (elementRecords.trim().endsWith("@")) {
                        String pending = pendingElements;
                    }
                    elementRecords = elementRecords.trim();
                    elementKeys = elementRecords.split("@");
                    if (elementKeys.length == 5) {
                        double startOfDouble = Double.parseDouble(elementKeys[3]);
                        double endOfDouble = Double.parseDouble(elementKeys[4]);
                        // Adding 0.5 before rounding pushes each value up to the next whole
                        // millisecond, and multiplying by 1000 gives microseconds. For example,
                        // 12.3 becomes round(12.8) = 13 → 13000, 45.6 becomes round(46.1) = 46 →
                        // 46000, and an exact 12.0 becomes 13.
                        long startTime = Math.round(startOfDouble + 0.5d);
                        long endTime = Math.round(endOfDouble + 0.5d) * 1000;
                        startTime *= 1000;
                        WebviewElementsBean elementsBean = new WebviewElementsBean();
                        elementsBean.mStartTimeUs = startTime;
                        elementsBean.mEndTimeUs = endTime;
                        elementsBean.mRequestUrl = elementKeys[0];
                        elementsBean.mMimeType = elementKeys[1];
                        // The key joins start, end and URL, so an entry repeated with the same
                        // rounded times and URL is kept once. keys is local, so entries are not
                        // deduplicated across calls.
                        nowKey = "" + startTime + endTime + elementKeys[0];
                        if (!keys.contains(nowKey)) {
                            // An end before the start collapses the entry to zero length at the
                            // shifted start. For example, a responseEnd of 0 rounds to 1000 µs,
                            // which is below a start of 13000. Otherwise both ends are shifted by
                            // startTimeUs.
                            if (elementsBean.mStartTimeUs > elementsBean.mEndTimeUs) {
                                elementsBean.mStartTimeUs += startTimeUs;
                                elementsBean.mEndTimeUs = elementsBean.mStartTimeUs;
                            } else {
                                elementsBean.mStartTimeUs += startTimeUs;
                                elementsBean.mEndTimeUs += startTimeUs;
                            }
                            list.add(elementsBean);
                            keys.add(nowKey);
                        }
                    }
                    index++;
                } catch (Throwable throwable) {
                    index++;
                }
            }
        }
        return list;
    }

    public static void dispatchJsError(WebviewJsErrorBean jsJonBean) {
        DispatcherHolder.dispatcher.sendJsError(jsJonBean);
    }

    public static void dispatchPage(WebviewPageBean webviewPageBean) {
        DispatcherHolder.dispatcher.sendPage(webviewPageBean);
    }

    public static void setPendingElements(String str) {
        pendingElements = str;
    }

    /**
     * Parses a millisecond timing string and clamps it: "-5" → 999000, "75000" → 60000, "800" →
     * 800. Null or non-numeric text, including "", returns -1.
     */
    private static int parseTimeValue(String str) {
        int timeValue = -1;
        try {
            long parsed = Long.parseLong(str);
            if (parsed < 0) {
                timeValue = 999000;
            } else {
                timeValue = parsed > 60000 ? 60000 : (int) parsed;
            }
            return timeValue;
        } catch (Exception e) {
            return timeValue;
        }
    }

    /**
     * Returns the text before the first colon on the dump's first line, e.g. "TypeError: x is not
     * a function" → "TypeError"; a first line with no colon is returned whole. Null, an empty dump
     * (readLine gives null) or a line of just ":" (split yields no fields) all give "undefined".
     */
    private static String extractExceptionName(String errorDump) {
        if (errorDump == null) {
            return "undefined";
        }
        String errorMsg = "undefined";
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errorDump.getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));
            String source = reader.readLine();
            if (source == null) {
                return errorMsg;
            }
            String[] fileds = source.split(":");
            return fileds.length != 0 ? fileds[0] : errorMsg;
        } catch (IOException e) {
            return errorMsg;
        }

    }

    /**
     * Lets pages already reported with the same timestamp pair be dispatched again; any exception
     * is ignored.
     */
    public static void clearPageKeys() {
        try {
            WelvilioJavaScriptBridge.getInstance().mPageKeyList.clear();
        } catch (Exception e) {

        }

    }

    public final boolean startMonitor() {
        logger.info("Webview started...");
        DispatcherHolder.dispatcher.start(this);
        return true;
    }

    /**
     * Builds a WebviewCrashBean from the error bean, replaces each null field with fixed "not
     * defined" text, and offers the record to crashQueue. The value read into crashStartTimeUs is
     * multiplied by 1000; bridge callers pass epoch milliseconds into the bean. Any exception,
     * including one from a null bean, silently abandons the record, but onDataCollected is still
     * signalled.
     */
    final void handleJsError(WebviewJsErrorBean webviewJsErrorBean) {
        try {

            String errorDump = webviewJsErrorBean.c();
            long crashStartTimeUs = webviewJsErrorBean.d();
            String errorType = extractExceptionName(errorDump);
            String webviewName = webviewJsErrorBean.f();
            String requestUrl = webviewJsErrorBean.b();
            String causedBy = webviewJsErrorBean.a();
            String userAgent = webviewJsErrorBean.e();
            WebviewCrashBean mWebviewCrashBean = new WebviewCrashBean();
            mWebviewCrashBean.mStartTimeUs = crashStartTimeUs * 1000;

            if (requestUrl == null) {
                requestUrl = "RequestUrl not defined";
            }
            if (webviewName == null) {
                webviewName = "WebviewName not defined";
            }
            if (errorDump == null) {
                errorDump = "Errordump not defined";
            }
            if (errorType == null) {
                errorType = "ExceptionName not defined";
            }
            if (causedBy == null) {
                causedBy = "CausedBy not defined";
            }
            if (webviewJsErrorBean.e() == null) {
                userAgent = "UserAgent not defined";
            }

            mWebviewCrashBean.mRequestUrl = requestUrl;
            mWebviewCrashBean.mWebviewName = webviewName;
            mWebviewCrashBean.mErrorDump = errorDump;
            mWebviewCrashBean.mErrorType = errorType;
            mWebviewCrashBean.mCausedBy = causedBy;
            mWebviewCrashBean.mUserAgent = userAgent;
            boolean offerWebviewCrashBeanResult = crashQueue.offer(mWebviewCrashBean);
            logger.info("offer mWebviewCrashBean " + offerWebviewCrashBeanResult);
        } catch (Exception e) {

        }

        if (agentContext != null) {
            agentContext.onDataCollected();
        }
    }

    /**
     * Each phase string goes through parseTimeValue, so every phase is a clamped millisecond count
     * or -1. Every path resets pendingElements, so resource entries never carry over to the next
     * page.
     */
    final void handlePage(WebviewPageBean jsJonBean) {
        long loadTimestampMs = 0;
        long loadStartTime = 0;
        int firstTsPaintInt = -1;
        int unloadUsInt = -1;
        int redirectUsInt = -1;
        int cacheUsInt = -1;
        int dnsUsInt = -1;
        int connectUsInt = -1;
        int requestUsInt = -1;
        int responseUsInt = -1;
        int domLoadingUsInt = -1;
        int browserRenderUsInt = -1;
        loadTimestampMs = jsJonBean.b();
        loadStartTime = jsJonBean.a();
        firstTsPaintInt = parseTimeValue(jsJonBean.d());
        unloadUsInt = parseTimeValue(jsJonBean.e());
        redirectUsInt = parseTimeValue(jsJonBean.f());
        cacheUsInt = parseTimeValue(jsJonBean.g());
        dnsUsInt = parseTimeValue(jsJonBean.h());
        connectUsInt = parseTimeValue(jsJonBean.i());
        requestUsInt = parseTimeValue(jsJonBean.j());
        responseUsInt = parseTimeValue(jsJonBean.k());
        domLoadingUsInt = parseTimeValue(jsJonBean.l());
        browserRenderUsInt = parseTimeValue(jsJonBean.m());

        // A zero load end is replaced by a second timestamp from the bean, or by the current time
        // when that is also zero. Render time is then recomputed as the gap to a third bean value
        // and clamped again.
        if (loadTimestampMs == 0) {
            if (jsJonBean.n() == 0) {
                loadTimestampMs = System.currentTimeMillis();
                browserRenderUsInt = (int) (loadTimestampMs - jsJonBean.o());
                browserRenderUsInt = parseTimeValue(String.valueOf(browserRenderUsInt));
            } else {
                loadTimestampMs = jsJonBean.n();
                browserRenderUsInt = (int) (loadTimestampMs - jsJonBean.o());
                browserRenderUsInt = parseTimeValue(String.valueOf(browserRenderUsInt));
            }
        }
        long totalTimeMs = loadTimestampMs - loadStartTime;
        long startTimeMs = System.currentTimeMillis();
        long uptimeStartMs = SystemClock.uptimeMillis();
        AgentConfig.getInstance();
        long uptimeStartWithBaseMs = uptimeStartMs - AgentConfig.getStartUptimeMs();
        // Maps the wall-clock load start onto the uptime scale counted from
        // AgentConfig.getStartUptimeMs(). For example, 60000 ms of uptime since that base and a
        // load start 3000 ms before now give startMs = 57000; a 2000 ms total then gives endMs =
        // 59000.
        long startMs = uptimeStartWithBaseMs - (startTimeMs - loadStartTime);

        long endMs = startMs + totalTimeMs;
        // A page is kept only when its total time is positive and exceeds a positive first-paint
        // time. A total of 2000 with first paint 800 passes, while a first paint of -1 or 2500
        // drops the page.
        if (endMs - startMs > 0 && firstTsPaintInt > 0 && endMs - startMs > firstTsPaintInt) {
            WebviewResultBean webviewResultBean = new WebviewResultBean();
            long startUs = startMs * 1000;
            webviewResultBean.mStartTimeUs = startUs;
            webviewResultBean.mEndTimeUs = endMs * 1000;
            webviewResultBean.mWebviewName = jsJonBean.p();
            // Scaling to microseconds turns the 999000 cap into 999000000, still inside int range,
            // and the -1 sentinel into -1000.
            webviewResultBean.mFirstPaintTimeUs = firstTsPaintInt * 1000;
            webviewResultBean.mUnloadTimeUs = unloadUsInt * 1000;
            webviewResultBean.mRedirectTimeUs = redirectUsInt * 1000;
            webviewResultBean.mCacheTimeUs = cacheUsInt * 1000;
            webviewResultBean.mDnsTimeUs = dnsUsInt * 1000;
            webviewResultBean.mConnectTimeUs = connectUsInt * 1000;
            webviewResultBean.mRequestTimeUs = requestUsInt * 1000;
            webviewResultBean.mResponseTimeUs = responseUsInt * 1000;
            webviewResultBean.mDomLoadingTimeUs = domLoadingUsInt * 1000;
            webviewResultBean.mPageRenderingTimeUs = browserRenderUsInt * 1000;
            webviewResultBean.mRequestUrl = jsJonBean.c();
            webviewResultBean.mResponseDataSize = 0;
            webviewResultBean.mWebViewElements = parseElements(pendingElements, startUs);
            pendingElements = "";
            // setWebViewName prefixes names with WebView@, so a WebView named Class is never
            // queued, though its pending elements are still consumed.
            if (!"WebView@Class".equals(webviewResultBean.mWebviewName)) {
                boolean offerWebviewResultBuilderResult = resultQueue.offer(webviewResultBean);
                logger.info("offer webviewResultBuilder " + offerWebviewResultBuilderResult);
            }
        } else {
            logger.warn("filter loadTime greater than firstPaintTime");
            pendingElements = "";
        }
    }

    /**
     * Only detaches this monitor; the handler thread keeps running, and the handler's null check
     * drops beans posted afterwards.
     */
    public final boolean stopMonitor() {
        logger.info("Webview stopped...");
        DispatcherHolder.dispatcher.clearMonitor();
        return true;
    }

    public final List drainCrashes() {
        List<WebviewCrashBean> drainCrashes = new ArrayList<WebviewCrashBean>();
        // Polls until the queue reports empty. The null check covers an entry taken by a
        // concurrent poll, and an empty queue gives an empty list.
        while (!crashQueue.isEmpty()) {
            WebviewCrashBean mWebviewCrashBean = (WebviewCrashBean) crashQueue.poll();
            if (mWebviewCrashBean != null) {
                drainCrashes.add(mWebviewCrashBean);
            }
        }
        return drainCrashes;
    }

    public final List drainResults() {
        List<WebviewResultBean> drainResults = new ArrayList<WebviewResultBean>();
        while (!resultQueue.isEmpty()) {
            WebviewResultBean mWebviewResultBean = (WebviewResultBean) resultQueue.poll();
            if (mWebviewResultBean != null) {
                drainResults.add(mWebviewResultBean);
            }
        }
        return drainResults;
    }
}
