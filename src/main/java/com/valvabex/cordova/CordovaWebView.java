package com.valvabex.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvabex.hybridframe.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The web view of a plugin page (Cordova's CordovaWebView). The page's cordova.exec reaches
 * {@link #pluginManager} through the JS interface "_cordovaNative" ({@link ExposedJsApi}) or through
 * prompt("gap:...") ({@link CordovaChromeClient}); answers come back as queued JS messages.
 */
public class CordovaWebView extends WebView {

    private static final String TAG = "CordovaWebView";

    public final PluginManager pluginManager;
    private final ActivityInterface cordova;
    private CordovaChromeClient chromeClient;
    private volatile String pageUrl;
    private final List<String> jsMessages = new ArrayList<>();
    // native to JS delivery chosen by cordova.js: 0 = the page polls retrieveJsMessages, else loadUrl
    private int bridgeMode = 1;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public CordovaWebView(Context context) {
        super(context);
        cordova = context instanceof ActivityInterface ? (ActivityInterface) context : null;
        pluginManager = new PluginManager(this, cordova);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        addJavascriptInterface(new ExposedJsApi(), "_cordovaNative");
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        if (client instanceof CordovaChromeClient) {
            chromeClient = (CordovaChromeClient) client;
        }
        super.setWebChromeClient(client);
    }

    @Override
    public void loadUrl(String url) {
        if (url != null && !url.startsWith("javascript:")) {
            pageUrl = url;
        }
        super.loadUrl(url);
    }

    /** The page last loaded into this view (readable from any thread, unlike getUrl()). */
    public String getPageUrl() {
        return pageUrl;
    }

    public CordovaChromeClient getCordovaChromeClient() {
        return chromeClient;
    }

    /** Queues a script for the page and runs the queue on the UI thread. */
    public void sendJavascript(String statement) {
        synchronized (jsMessages) {
            jsMessages.add(statement);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (bridgeMode == 0) {
                    return;
                }
                String js = drainMessages(false);
                if (js.length() > 0) {
                    loadUrl("javascript:" + js);
                }
            }
        });
    }

    /** Empties the queue: plain JS, or cordova.js's encoded form ("len J<js>" per message). */
    String drainMessages(boolean encoded) {
        StringBuilder sb = new StringBuilder();
        synchronized (jsMessages) {
            for (String js : jsMessages) {
                if (encoded) {
                    sb.append(js.length() + 1).append(' ').append('J').append(js);
                } else {
                    sb.append(js);
                }
            }
            jsMessages.clear();
        }
        return sb.toString();
    }

    public Object postMessage(String id, Object data) {
        return pluginManager.postMessage(id, data);
    }

    public void showWebPage(String url, boolean openExternal, boolean clearHistory) {
        if (!openExternal && (url.startsWith("file://") || WebUtils.isValidUrl(url))) {
            if (clearHistory) {
                clearHistory();
            }
            loadUrl(url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                getContext().startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                Logger.error(TAG, "Error loading url " + url, e);
            }
        }
    }

    public void handlePause(boolean keepRunning) {
        loadUrl("javascript:try{cordova.fireDocumentEvent('pause');}catch(e){};");
        pluginManager.onPause(keepRunning);
        if (!keepRunning) {
            pauseTimers();
        }
    }

    public void handleResume(boolean keepRunning) {
        loadUrl("javascript:try{cordova.fireDocumentEvent('resume');}catch(e){};");
        pluginManager.onResume(keepRunning);
        resumeTimers();
    }

    public void handleDestroy() {
        loadUrl("javascript:try{cordova.fireDocumentEvent('destroy');}catch(e){};");
        pluginManager.onDestroy();
        JsBridgeHelper.release(this);
    }

    public void onNewIntent(Intent intent) {
        pluginManager.onNewIntent(intent);
    }

    public void handleConfigurationChange() {
        postMessage("onConfigurationChanged", getResources().getConfiguration());
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        postMessage("onScrollChanged", new int[]{l, t, oldl, oldt});
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            JsBridgeHelper.setActive(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back and menu keys go to the page, which decides what to do (document events). */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadUrl("javascript:cordova.fireDocumentEvent('backbutton');");
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            loadUrl("javascript:cordova.fireDocumentEvent('menubutton');");
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** The JS interface that cordova.js uses for exec and for fetching queued answers. */
    public class ExposedJsApi {

        @JavascriptInterface
        public String exec(String service, String action, String callbackId, String arguments) {
            return pluginManager.exec(service, action, callbackId, arguments);
        }

        @JavascriptInterface
        public void setNativeToJsBridgeMode(int value) {
            bridgeMode = value;
        }

        @JavascriptInterface
        public String retrieveJsMessages(boolean fromOnlineEvent) {
            return drainMessages(true);
        }
    }
}
