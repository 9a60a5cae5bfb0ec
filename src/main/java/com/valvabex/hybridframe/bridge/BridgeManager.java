package com.valvabex.hybridframe.bridge;

import android.app.Activity;

import com.valvabex.cordova.PluginCallback;
import com.valvabex.cordova.ResultCallback;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The "Bridge" service of plugins/bridge/bridge.js (declared in res/xml/config_sdk.xml): every
 * cordova.exec(…, "Bridge", action, args) of a plugin page lands here and is handed to the
 * {@link BridgeHandler} of the container activity that shows the page.
 */
public class BridgeManager extends ResultCallback {

    @Override
    public boolean execute(String action, JSONArray args, PluginCallback callback) throws JSONException {
        Activity activity = cordova == null ? null : cordova.getActivity();
        if (!(activity instanceof PafHybridframeActivity)) {
            return false;
        }
        return ((PafHybridframeActivity) activity).registerPhoneStateReceiver()
                .handle(webView == null ? null : webView.getPageUrl(), action, args, callback);
    }
}
