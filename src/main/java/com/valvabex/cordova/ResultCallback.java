package com.valvabex.cordova;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A native service reachable from the page through cordova.exec (Cordova's CordovaPlugin).
 * Services are declared as &lt;feature&gt; in res/xml/config_sdk.xml and created by {@link PluginManager}.
 */
public class ResultCallback {

    public ActivityInterface cordova;
    public CordovaWebView webView;
    private String serviceName;

    public void initialize(String serviceName, ActivityInterface cordova, CordovaWebView webView) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
    }

    public String getServiceName() {
        return serviceName;
    }

    /**
     * Runs an action. Returns false when the action is unknown, which is reported to the page as
     * INVALID_ACTION. Results go through the callback (asynchronously, or with
     * {@link PluginCallback#returnValue(String)} for a value that exec returns at once).
     */
    public boolean execute(String action, JSONArray args, PluginCallback callback) throws JSONException {
        return false;
    }

    public Object onMessage(String id, Object data) {
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onPause(boolean multitasking) {
    }

    public void onResume(boolean multitasking) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
