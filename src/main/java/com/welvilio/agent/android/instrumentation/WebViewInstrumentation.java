package com.welvilio.agent.android.instrumentation;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welvilio.agent.android.webview.JS;
import com.welvilio.agent.android.webview.WelvilioJavaScriptBridge;
import com.welvilio.core.AgentConfig;
import com.welvilio.log.LogManager;

/**
 * Stands in for WebView.setWebViewClient: sets the client and adds the welvilioJsBridge; while the agent runs with
 * web-view monitoring on, it injects the page parser that reports page timing and JS errors through the bridge.
 * webViewPageFinished re-injects it for each loaded page.
 */
public final class WebViewInstrumentation {
    static final String BRIDGE_NAME = "welvilioJsBridge";

    private WebViewInstrumentation() {
    }

    public static void setsetWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
        try {
            WelvilioJavaScriptBridge bridge = WelvilioJavaScriptBridge.getInstance();
            bridge.setWebViewName(webView.getContext().getClass().getSimpleName());
            webView.addJavascriptInterface(bridge, BRIDGE_NAME);
            injectParser(webView);
        } catch (Throwable e) {
            LogManager.getLogger().error("WebViewInstrumentation setWebViewClient", e);
        }
    }

    public static void webViewPageFinished(Class<?> owner, WebView webView) {
        try {
            if (owner != null) {
                WelvilioJavaScriptBridge.getInstance().setWebViewName(owner.getSimpleName());
            }
            injectParser(webView);
        } catch (Throwable e) {
            LogManager.getLogger().error("WebViewInstrumentation webViewPageFinished", e);
        }
    }

    private static void injectParser(WebView webView) {
        if (webView != null && AgentConfig.getInstance().isForceUpload() && AgentConfig.getInstance().isWebViewEnabled()) {
            webView.loadUrl("javascript:" + JS.JS_WEBPARSER_FILE + "welvilioJSClass();");
        }
    }
}
