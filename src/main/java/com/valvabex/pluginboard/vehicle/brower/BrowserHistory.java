/*
 * Installs a WebViewClient and a WebChromeClient on the given WebView, forwards page events to a
 * PageEventListener, and keeps a stack of visited URLs. Each page start first goes to the
 * UrlInterceptor. If the interceptor handles the URL, nothing is recorded and the start events are
 * not forwarded. Otherwise the URL is pushed unless its part before '?' matches the current top,
 * and the listener receives the new history size. goBack pops that stack for the back button.
 */
package com.valvabex.pluginboard.vehicle.brower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.WebViewInstrumentation;

import java.util.EmptyStackException;
import java.util.Stack;

/**
 * 统一记录网页访问历史信息
 */
@Instrumented
class BrowserHistory {
    /**
     * The top is the current page. Consecutive visits that differ only in their query string are
     * stored once.
     */
    private Stack<String> historyRecord;
    private PageEventListener eventListener;
    private UrlInterceptor interceptor;
    private Activity activity;
    private String homeUrl;

    public BrowserHistory(WebView webView, PageEventListener eventListener, UrlInterceptor interceptor, Activity activity, String homeUrl, final String pageData) {
        this.eventListener = eventListener;
        this.interceptor = interceptor;
        this.activity = activity;
        this.homeUrl = homeUrl;
        historyRecord = new Stack<>();
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // A true return from the interceptor means it handled the URL, so neither the
                // history nor the listener hears about this start.
                if (!(interceptor != null && interceptor.onUrlLoading(BrowserHistory.this.activity, webView, url, BrowserHistory.this.homeUrl, pageData))) {
                    String previous = null;
                    try {
                        // peek throws EmptyStackException on an empty stack; previous then stays
                        // null and the first URL is always pushed.
                        previous = historyRecord.peek();
                    } catch (EmptyStackException e) {
                        // no one
                    }
                    // Compares only the text before the first '?'. For example, "a.html?x=2" on
                    // top of "a.html?x=1" is not pushed, while "b.html" is.
                    if (previous == null || !url.split("[?]")[0].equals(previous.split("[?]")[0])) {
                        historyRecord.push(url);
                    }
                    if (eventListener != null) {
                        eventListener.onPageStarted(webView, url, bitmap);
                        // Reports the size after any push, so a repeated page reports the same
                        // size again.
                        eventListener.onHistoryChanged(historyRecord.size());
                    }
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (eventListener != null) {
                    eventListener.onPageFinished(webView, s);
                }

                // The instrumentation hook runs after the listener on every page finish, including
                // pages the interceptor handled.
                WebViewInstrumentation.webViewPageFinished(BrowserHistory.class, webView);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                if (eventListener != null) {
                    eventListener.onReceivedError(webView, i, s, s1);
                }
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
                return super.shouldOverrideKeyEvent(webView, keyEvent);
            }
        };
        // For any non-null webView the client is installed through the instrumentation helper
        // rather than by a direct setWebViewClient call.
        if (webView instanceof WebView){
            WebViewInstrumentation.setsetWebViewClient((WebView)webView,webViewClient);
        }else
        webView.setWebViewClient(webViewClient);
        // The chrome client only forwards progress and title to the listener.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                super.onProgressChanged(webView, progress);
                if (eventListener != null) {
                    eventListener.onProgressChanged(webView, progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                if (eventListener != null) {
                    eventListener.onReceivedTitle(webView, title);
                }
            }
        });
    }

    /**
     * 回退页面历史，并返回前一个页面的URL
     */
    String goBack() {
        // Pops the current page and returns the one under it. For example, [home, a, b] returns
        // "a" and leaves [home, a]. With one entry the pop empties the stack and peek throws
        // EmptyStackException; with none the pop itself throws. The caller must catch it.
        historyRecord.pop();
        return historyRecord.peek();
    }
}
