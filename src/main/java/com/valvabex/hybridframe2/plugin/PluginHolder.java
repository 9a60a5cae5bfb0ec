/*
 * Holds a plugin's id, version and frame version, plus the vehicle object built for it. Instances
 * come only from `fromConfig`, and two holders are equal when id and version match; frame version
 * and vehicle are ignored.
 */
package com.valvabex.hybridframe2.plugin;

import com.valvabex.pluginboard.plugin.FlowResult;

public class PluginHolder {

    public String version = "";
    public String pluginId = "";
    public String frameVersion = "";

    /**
     * 对应的传载具对象
     */
    public Object vehicle;

    private PluginHolder() {
    }

    static PluginHolder fromConfig(FlowResult config) {
        PluginHolder holder = new PluginHolder();
        holder.pluginId = config.pluginId;
        holder.version = config.version;
        holder.frameVersion = config.frameVersion;
        return holder;
    }

    /**
     * Renders "<id>_<version>", the same pattern used for versioned plugin directories.
     */
    private String key() {
        return pluginId + "_" + version;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PluginHolder) {
            return pluginId.equals(((PluginHolder) obj).pluginId) && version.equals(((PluginHolder) obj).version);
        }
        return false;
    }

    @Override
    public String toString() {
        return key();
    }
}
