package com.valvabex.cordova;

import com.valvabex.hybridframe.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer channel of one cordova.exec call (Cordova's CallbackContext). A result becomes
 * cordova.callbackFromNative(id, success, status, [message], keepCallback) in the page.
 */
public class PluginCallback {

    public static final int STATUS_OK = 1;
    public static final int STATUS_INVALID_ACTION = 7;
    public static final int STATUS_JSON_EXCEPTION = 8;
    public static final int STATUS_ERROR = 9;

    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;
    private String syncValue;

    public PluginCallback(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void success() {
        send(STATUS_OK, null, false);
    }

    public void success(String message) {
        send(STATUS_OK, JSONObject.quote(message == null ? "" : message), false);
    }

    public void success(JSONObject message) {
        send(STATUS_OK, String.valueOf(message), false);
    }

    public void success(JSONArray message) {
        send(STATUS_OK, String.valueOf(message), false);
    }

    public void error(String message) {
        sendStatus(STATUS_ERROR, message);
    }

    public void sendStatus(int status, String message) {
        send(status, JSONObject.quote(message == null ? "" : message), false);
    }

    /** The value that the exec call returns to the page at once (synchronous actions). */
    public void returnValue(String value) {
        syncValue = value == null ? "" : value;
        finished = true;
    }

    String getReturnValue() {
        return syncValue;
    }

    private void send(int status, String encodedMessage, boolean keepCallback) {
        if (finished) {
            Logger.warn("PluginCallback", "Attempted to send a second callback for ID: " + callbackId);
            return;
        }
        finished = !keepCallback;
        if (callbackId == null || webView == null) {
            return;
        }
        boolean success = status == STATUS_OK;
        webView.sendJavascript("cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + success + ","
                + status + ",[" + (encodedMessage == null ? "" : encodedMessage) + "]," + keepCallback + ");");
    }
}
