/*
 * Passes a plugin from the launching code to the hybrid activity through a static field. launch
 * stores the holder, starts the activity and records an analytics event with the plugin's id and
 * version, and loadPlugin later takes the holder.
 */
package com.valvabex.hybridframe;

import android.app.Activity;
import android.content.Intent;

import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe2.plugin.PluginHolder;

import java.util.HashMap;

public class PluginLoader {

    /**
     * Single handoff slot; a second launch before loadPlugin overwrites the first holder.
     */
    private static PluginHolder pendingPlugin;

    public static void launch(PluginHolder holder, Activity activity) {
        pendingPlugin = holder;
        Logger.log("LaunchFlow", "启动" + holder.pluginId + "界面");

        Intent intent = new Intent(activity, PafHybridframeActivity.class);
        activity.startActivity(intent);
        HashMap<String, String> pluginMap = new HashMap<String, String>();
        pluginMap.put("pluID", holder.pluginId);
        pluginMap.put("pluVersion", holder.version);
        Analytics.trackEvent("startPluginRun", pluginMap);
    }

    /**
     * Returns the pending holder and clears it, so a second call returns null until the next
     * launch.
     */
    public static PluginHolder loadPlugin() {
        PluginHolder preparedPluginHolder = pendingPlugin;
        pendingPlugin = null;
        return preparedPluginHolder;
    }
}
