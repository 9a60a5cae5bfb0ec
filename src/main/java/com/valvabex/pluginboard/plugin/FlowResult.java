package com.valvabex.pluginboard.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.pluginboard.portals.SdkContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已安装插件的记录 (插件ID、框架版本、运行版本)
 */
public class FlowResult {
    public String pluginId;
    public String frameVersion;
    public String version;

    public FlowResult(String pluginId, String frameVersion, String version) {
        this.pluginId = pluginId;
        this.frameVersion = frameVersion;
        this.version = version;
    }

    /**
     * 写入安装记录 spile_board_preferences, 供 HybridAppManager.load 读回
     */
    public void prepare() {
        Context ctx = SdkContext.getInstance().getApplication();
        if (ctx == null) {
            return;
        }
        synchronized (FlowResult.class) {
            SharedPreferences preferences = ctx.getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE);
            String key = FileHasher.getPluginConfigKey(false);
            String saved = preferences.getString(key, "");
            try {
                JSONObject all = TextUtils.isEmpty(saved) ? new JSONObject() : new JSONObject(saved);
                JSONObject info = new JSONObject();
                info.put("runVersion", version);
                info.put("frameVersion", frameVersion);
                all.put(pluginId, info);
                preferences.edit().putString(key, all.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return pluginId + "[" + version + "," + frameVersion + "]";
    }
}
