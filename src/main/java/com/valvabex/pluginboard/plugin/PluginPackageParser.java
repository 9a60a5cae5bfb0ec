package com.valvabex.pluginboard.plugin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * 插件清单解析: {"pluginId":"B0000014","version":"1.0.1","frameVersion":"20170406"}
 * ("runVersion" 与 "version" 同义). 预置包的清单是 assets 中的 &lt;pluginId&gt;.manifest, 包是 &lt;pluginId&gt;.7z
 */
public class PluginPackageParser {
    public String pluginId;
    public String version;
    public String frameVersion;

    @Nullable
    public static PluginPackageParser parse(String manifestBody) {
        if (TextUtils.isEmpty(manifestBody)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(manifestBody);
            PluginPackageParser parser = new PluginPackageParser();
            parser.pluginId = json.getString("pluginId");
            parser.version = json.optString("version", json.optString("runVersion"));
            parser.frameVersion = json.optString("frameVersion");
            if (TextUtils.isEmpty(parser.pluginId) || TextUtils.isEmpty(parser.version)) {
                return null;
            }
            return parser;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 解析预置包清单
     */
    @Nullable
    public static PluginPackageParser parse(Context context, String presetId) {
        InputStream in = null;
        try {
            in = context.getAssets().open(presetId + ".manifest");
            return parse(IOUtils.toString(in, "UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * 有预置包(&lt;pluginId&gt;.7z)时返回其清单
     */
    @Nullable
    public static PluginPackageParser loadPreset(Context context, String pluginId) {
        try {
            context.getAssets().open(pluginId + ".7z").close();
        } catch (IOException e) {
            return null;
        }
        return parse(context, pluginId);
    }

    @Override
    public String toString() {
        return pluginId + "[" + version + "," + frameVersion + "]";
    }
}
