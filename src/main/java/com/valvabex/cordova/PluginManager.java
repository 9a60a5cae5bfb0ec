package com.valvabex.cordova;

import android.content.Intent;

import com.valvabex.hybridframe.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The native services of one web view (Cordova's PluginManager): created on first use from the
 * &lt;feature&gt; list of config_sdk.xml, and the target of every cordova.exec call of the page.
 */
public class PluginManager {

    private static final String TAG = "PluginManager";
    private final CordovaWebView webView;
    private final ActivityInterface cordova;
    private final Map<String, ResultCallback> plugins = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, ActivityInterface cordova) {
        this.webView = webView;
        this.cordova = cordova;
    }

    /** The service registered under this name (or whose class has this name), created if needed. */
    public synchronized ResultCallback getPlugin(String service) {
        ResultCallback plugin = plugins.get(service);
        if (plugin != null) {
            return plugin;
        }
        for (ResultCallback p : plugins.values()) {
            if (p.getClass().getName().equals(service)) {
                return p;
            }
        }
        String className = WebUtils.getServiceClass(service);
        if (className == null) {
            return null;
        }
        try {
            plugin = (ResultCallback) Class.forName(className).newInstance();
        } catch (Exception e) {
            Logger.error(TAG, "cannot create service " + service + " (" + className + ")", e);
            return null;
        }
        plugin.initialize(service, cordova, webView);
        plugins.put(service, plugin);
        return plugin;
    }

    /**
     * Runs cordova.exec(service, action, args). Returns the value for the page when the action answers
     * at once, else "" (the answer comes later through cordova.callbackFromNative).
     */
    public String exec(String service, String action, String callbackId, String rawArgs) {
        PluginCallback callback = new PluginCallback(callbackId, webView);
        ResultCallback plugin = getPlugin(service);
        if (plugin == null) {
            Logger.warn(TAG, "exec() call to unknown service: " + service);
            callback.sendStatus(PluginCallback.STATUS_INVALID_ACTION, "Class not found");
            return "";
        }
        try {
            JSONArray args = new JSONArray(rawArgs == null || rawArgs.length() == 0 ? "[]" : rawArgs);
            if (!plugin.execute(action, args, callback)) {
                callback.sendStatus(PluginCallback.STATUS_INVALID_ACTION, "Invalid action: " + action);
            }
        } catch (JSONException e) {
            callback.sendStatus(PluginCallback.STATUS_JSON_EXCEPTION, e.getMessage());
        }
        String value = callback.getReturnValue();
        return value == null ? "" : value;
    }

    public synchronized Object postMessage(String id, Object data) {
        for (ResultCallback plugin : plugins.values()) {
            Object result = plugin.onMessage(id, data);
            if (result != null) {
                return result;
            }
        }
        return cordova == null ? null : cordova.onMessage2(id, data);
    }

    synchronized void onPause(boolean multitasking) {
        for (ResultCallback plugin : plugins.values()) plugin.onPause(multitasking);
    }

    synchronized void onResume(boolean multitasking) {
        for (ResultCallback plugin : plugins.values()) plugin.onResume(multitasking);
    }

    synchronized void onNewIntent(Intent intent) {
        for (ResultCallback plugin : plugins.values()) plugin.onNewIntent(intent);
    }

    synchronized void onDestroy() {
        for (ResultCallback plugin : plugins.values()) plugin.onDestroy();
    }
}
