package com.valvabex.cordova;

import android.os.Build;

import java.lang.ref.WeakReference;

/**
 * Runs a script in the web view that has the focus (the top view of the container), through
 * evaluateJavascript where the platform has it.
 */
public class JsBridgeHelper {

    private static WeakReference<CordovaWebView> active = new WeakReference<>(null);

    static synchronized void setActive(CordovaWebView webView) {
        active = new WeakReference<>(webView);
    }

    static synchronized void release(CordovaWebView webView) {
        if (active.get() == webView) {
            active = new WeakReference<>(null);
        }
    }

    /** False when no web view can take the script; the caller then falls back to loadUrl. */
    public static synchronized boolean dispatch(String js) {
        CordovaWebView webView = active.get();
        if (webView == null || Build.VERSION.SDK_INT < 19) {
            return false;
        }
        if (js.startsWith("javascript:")) {
            js = js.substring("javascript:".length());
        }
        webView.evaluateJavascript(js, null);
        return true;
    }
}
