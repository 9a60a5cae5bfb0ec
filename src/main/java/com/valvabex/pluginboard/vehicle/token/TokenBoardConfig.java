/*
 * A board config for token plugins: asynchronous actions go unchanged to the parent class.
 * Synchronous calls named "pb_saveToken" are answered here through saveToken, and every other name
 * is passed to the parent handler.
 */
package com.valvabex.pluginboard.vehicle.token;

import android.app.Activity;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.PluginCallback;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.pluginboard.vehicle.PluginBoardConfig;
import com.valvabex.pluginboard.vehicle.VehicleManager;

import org.json.JSONArray;

public class TokenBoardConfig extends PluginBoardConfig {
    public TokenBoardConfig(VehicleManager manager, PluginHolder holder) {
        super(manager, holder);
    }

    @Override
    public boolean handleAction(Activity activity, String url, JSONArray arr, PluginCallback callback) {
        return super.handleAction(activity, url, arr, callback);
    }


    // native交互的处理
    @Override
    public String handleSyncAction(LightCordovaActivity viewer, String url, JSONArray arr) {
        // arr[0] is the action name and arr[1] is an array of arguments; a missing name becomes ""
        // and goes to the parent handler.
        String name = arr.optString(0, "");
        JSONArray dataArray = arr.optJSONArray(1);

        if (name.equals("pb_saveToken")) {
            // Argument 0 is the value to save and argument 1 is the callback name; each defaults
            // to "" when absent.
            String parameter = dataArray.optString(0, "");
            String callback = dataArray.optString(1, "");
            // The string from saveToken is returned as the synchronous result of the call.
            return saveToken(viewer, parameter, callback);
        } else {
            return super.handleSyncAction(viewer, url, arr);
        }
    }
}
