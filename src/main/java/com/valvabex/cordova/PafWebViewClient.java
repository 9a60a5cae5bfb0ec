package com.valvabex.cordova;

import android.webkit.WebView;

import com.valvabex.hybridframe.bridge.PafHybridframeActivity;

/**
 * Web view client of the plugin container: a page that moves to another file of its plugin
 * (file://&lt;plugin dir&gt;/...) has that file checked by the container before it is shown.
 */
public class PafWebViewClient extends CordovaWebViewClient {

    private final String rootDirUrl;

    public PafWebViewClient(PafHybridframeActivity activity, CordovaWebView view, String rootDirUrl) {
        super(activity, view);
        this.rootDirUrl = rootDirUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (rootDirUrl != null && url.startsWith(rootDirUrl)) {
            ((LightCordovaActivity) cordova).onUrlOpened(url);
            return false;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
