package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;

import com.valvabex.pluginboard.plugin.PluginPackageParser;

import java.io.File;
import java.util.Map;

/**
 * Every method has an empty body. startPlugin returns at once and never calls hostCallbacks or
 * callback.
 */
public class PluginBridge {

    static void deleteFile(File file) {
        // do nothing
    }

    static void clearCache(Context ctx) {
        // do nothing
    }

    static void clearSession(Context ctx) {
        // do nothing
    }

    static void reset() {
        // do nothing
    }

    static void handleResult(PluginPackageParser parser) {
        // do nothing
    }

    /**
     * Start plugin.
     *
     * @param activity      the activity
     * @param merchantNo    the merchant no
     * @param appId         the app id
     * @param signSource    the sign source
     * @param action        the action
     * @param businessData  the business data
     * @param hostCallbacks the host callbacks
     * @param callback      the callback
     */
    public static void startPlugin(
            Activity activity,
            String merchantNo,
            String appId,
            String signSource,
            String action,
            Map<String, String> businessData,
            PluginHostCallbacks hostCallbacks,
            final Portals.PAFPluginCallback callback) {
    }
}
