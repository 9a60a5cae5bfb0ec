package com.valvabex.cordova;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvabex.hybridframe.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Page events of the container's web views (Cordova's CordovaWebViewClient). One client serves every
 * view of the container; {@link #setWebView} points it at the view being set up.
 */
public class CordovaWebViewClient extends WebViewClient {

    private static final String TAG = "CordovaWebViewClient";
    protected final ActivityInterface cordova;
    protected CordovaWebView appView;

    public CordovaWebViewClient(ActivityInterface cordova) {
        this.cordova = cordova;
    }

    public CordovaWebViewClient(ActivityInterface cordova, CordovaWebView view) {
        this.cordova = cordova;
        this.appView = view;
    }

    public void setWebView(CordovaWebView view) {
        this.appView = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:") || url.startsWith("geo:")) {
            try {
                Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(url));
                cordova.getActivity().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Logger.error(TAG, "Error opening " + url, e);
            }
            return true;
        }
        // the page's own files and whitelisted addresses load in place; anything else is refused
        return !RequestChecker.isAllowed(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (view instanceof CordovaWebView) {
            ((CordovaWebView) view).postMessage("onPageStarted", url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view instanceof CordovaWebView) {
            ((CordovaWebView) view).postMessage("onPageFinished", url);
        }
        if (cordova instanceof LightCordovaActivity && url != null && !url.startsWith("javascript:")) {
            ((LightCordovaActivity) cordova).onPageFinished(url, null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.debug(TAG, "onReceivedError: " + errorCode + " " + description + " " + failingUrl);
        JSONObject data = new JSONObject();
        try {
            data.put("errorCode", errorCode);
            data.put("description", description);
            data.put("url", failingUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (view instanceof CordovaWebView) {
            ((CordovaWebView) view).postMessage("onReceivedError", data);
        } else if (cordova != null) {
            cordova.onMessage2("onReceivedError", data);
        }
    }
}
