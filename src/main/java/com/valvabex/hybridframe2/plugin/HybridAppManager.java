/*
 * Keeps an in-memory registry of installed plugins keyed by plugin id. `load` fills it from a JSON
 * record in shared preferences, and `registerPlugin` updates it after a preset pack is extracted.
 * Static helpers fetch an update manifest or a resource over HTTP, retrying on alternate host
 * prefixes when a request fails, and lay out a version-specific root with Apps and Download
 * folders. `initRoot` must run before the directory helpers or any install, because they all build
 * paths from the static `cordovaRoot` it sets. `checkUpdates` starts one background update job per
 * registered plugin.
 */
package com.valvabex.hybridframe2.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.common.util.FileUtils;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.FrameworkInfo;
import com.valvabex.hybridframe2.task.Jobs;
import com.valvabex.hybridframe2.task.ThreadMode2;
import com.valvabex.pluginboard.plugin.FlowResult;
import com.valvabex.pluginboard.plugin.PluginPackageParser;
import com.valvabex.pluginboard.plugin.PluginUpdate;
import com.valvabex.pluginboard.portals.SdkContext;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合开发应用管理器
 */
@Instrumented
public class HybridAppManager {

    /**
     * Eager singleton created when the class loads; the constructor is private, so `getInstance`
     * is the only way to reach the registry.
     */
    private static HybridAppManager instance = new HybridAppManager();

    public static HybridAppManager getInstance() {
        return instance;
    }

    /**
     * Maps plugin id to its installed record. `ConcurrentHashMap` allows reads and writes from
     * different threads without extra locking, and iterating it in `checkUpdates` does not throw
     * if entries change meanwhile.
     */
    private final Map<String, FlowResult> installedPlugins = new ConcurrentHashMap<>();
    /**
     * Set to true before parsing starts, so the preference record is read at most once per
     * process, even when parsing fails.
     */
    private boolean loaded = false;

    private HybridAppManager() {
    }

    /**
     * 载入本地记录的插件信息到内存
     *
     * @param context context
     */
    public void load(Context context) {
        if (loaded) {
            return;
        }
        loaded = true;
        // A missing key yields the empty default, which skips parsing and leaves the map empty;
        // the key itself comes from `FileHasher.getPluginConfigKey(false)`.
        SharedPreferences preferences = context.getSharedPreferences("spile_board_preferences", Context.MODE_PRIVATE);
        String pluginInfos = preferences.getString(FileHasher.getPluginConfigKey(false), "");
        if (!TextUtils.isEmpty(pluginInfos)) {
            try {
                // Each top-level key is a plugin id whose object holds two strings. For example,
                // {"X":{"runVersion":"1.2","frameVersion":"3"}} becomes `FlowResult("X", "3",
                // "1.2")`: frame version comes before run version, matching `registerPlugin`. A
                // missing field becomes "" through `optString`.
                JSONObject jsonObject = JSONObjectInstrumentation.init(pluginInfos);
                Iterator<String> ids = jsonObject.keys();
                while (ids.hasNext()) {
                    String id = ids.next();
                    // `getJSONObject` throws when an id maps to a non-object. The catch below then
                    // ends the loop, and entries already put are kept.
                    JSONObject infoJson = jsonObject.getJSONObject(id);
                    String runVersion = infoJson.optString("runVersion");
                    String frameVersion = infoJson.optString("frameVersion");
                    FlowResult pluginInfo = new FlowResult(id, frameVersion, runVersion);
                    installedPlugins.put(id, pluginInfo);
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Logger.info("InitFlow", "已安装Cordova插件：" + installedPlugins.toString());
    }

    /**
     * 获取插件信息
     *
     * @param pluginId 插件ID
     * @return 插件信息
     */
    public FlowResult getPlugin(String pluginId) {
        return installedPlugins.get(pluginId);
    }

    /**
     * 检查插件资源
     *
     * @return 始终返回true
     */
    public static boolean checkResource(FlowResult info) {
        // Logs and returns true for every input; `info` must be non-null because its `pluginId` is
        // read.
        Logger.info("HybridAppManager", "check " + info.pluginId + " resource ...");
        return true;
    }

    /**
     * 下载更新信息文件
     *
     * @param url 信息文件地址
     * @return 插件信息以及更新信息
     * @throws IOException IO异常
     */
    public static PluginPackageParser downloadManifest(String url) throws IOException {
        // Tries up to three addresses in order: the given URL, then the same URL with the primary
        // prefix replaced by the backup prefix, then with the backup prefix replaced by the
        // fallback prefix. Only the third attempt lets its `IOException` escape, and a non-2xx
        // reply there becomes an `IOException` carrying the response text.
        Logger.debug("HybridAppManager", "download manifest: " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response;
        OkHttpClient client = SdkContext.getInstance().getHttpClient();
        try {
            response = client.newCall(request).execute();
        }
        catch (IOException e) {
            // On a failed first attempt, the failure time is stored under the primary prefix,
            // whatever URL was actually requested.
            recordFailedUrl("https://primary.example/mobileh5rcs");
            e.printStackTrace();
            response = null;
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                recordFailedUrl("https://primary.example/mobileh5rcs");
                // Closing the body of a rejected response releases its connection before the
                // client is used again.
                response.body().close();
            }
            // A URL that does not contain the primary prefix comes back unchanged, so the same
            // address is retried.
            url = url.replaceFirst("https://primary.example/mobileh5rcs", "https://backup.example/mobileh5rcs");
            Logger.debug("HybridAppManager", "download manifest: " + url);
            request = request.newBuilder().url(url).build();
            try {
                response = client.newCall(request).execute();
            }
            catch (IOException e) {
                e.printStackTrace();
                response = null;
            }
            if (response == null || !response.isSuccessful()) {
                if (response != null) {
                    response.body().close();
                }
                // Works on the already rewritten URL, so a primary-prefixed address reaches the
                // fallback host by way of the backup rewrite.
                url = url.replaceFirst("https://backup.example/mobileh5rcs", "https://fallback.example/mobileh5rcs");
                Logger.debug("HybridAppManager", "download manifest: " + url);
                request = request.newBuilder().url(url).build();
                response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.body().close();
                    throw new IOException(response.toString());
                }
            }
        }
        // Reached with whichever attempt succeeded; `string()` reads the whole body and closes it
        // before parsing.
        return PluginPackageParser.parse(response.body().string());
    }

    /**
     * 下载资源
     *
     * @param url  资源地址
     * @param file 目标文件
     * @throws IOException IO 异常
     */
    public static void downloadResource(String url, File file) throws IOException {
        // Makes at most two attempts and records no failure time. The retry replaces only the
        // backup prefix, so a URL on the primary host is retried unchanged.
        Logger.debug("HybridAppManager", "download resource: " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        Response response;
        OkHttpClient client = SdkContext.getInstance().getHttpClient();
        try {
            response = client.newCall(request).execute();
        }
        catch (IOException e) {
            e.printStackTrace();
            response = null;
        }
        if (response == null || !response.isSuccessful()) {
            if (response != null) {
                response.body().close();
            }
            url = url.replaceFirst("https://backup.example/mobileh5rcs", "https://fallback.example/mobileh5rcs");
            Logger.debug("HybridAppManager", "download resource: " + url);
            request = request.newBuilder().url(url).build();
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.body().close();
                throw new IOException(response.toString());
            }
        }
        // Streams the successful body straight into the target file.
        FileUtils.write(file, response.body().byteStream());
    }

    /**
     * Stores the current epoch milliseconds under the URL string as key in the application's
     * default preferences, overwriting any earlier time.
     */
    private static void recordFailedUrl(String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SdkContext.getInstance().getApplication());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(url, System.currentTimeMillis())
                .apply();
    }

    /**
     * Null until `initRoot` runs; the directory helpers below build every path from it.
     */
    private static File cordovaRoot;

    public static void initRoot(File root) {
        // The root is nested under the framework version, giving layouts such as
        // root/<version>/Apps, so each framework version gets its own tree.
        cordovaRoot = new File(root, FrameworkInfo.version);
        // An error is logged only when the folder is absent, `mkdirs` fails and it still is not a
        // directory. The final check covers the folder appearing between the two calls.
        if (!cordovaRoot.exists() && !cordovaRoot.mkdirs() && !cordovaRoot.isDirectory()) {
            Log.e("HybridAppManager", "create cordova root directory failed: " + cordovaRoot.getAbsolutePath());
        }
        Logger.debug("InitFlow", "Cordova根目录为：" + cordovaRoot.getAbsolutePath());
        // Publishes the root through `SdkContext` so other components can find it under
        // `KEY_CORDOVA_ROOT`.
        SdkContext.getInstance().put(SdkContext.KEY_CORDOVA_ROOT, cordovaRoot);
        File appsDir = new File(cordovaRoot, "Apps");
        if (!appsDir.exists() && !appsDir.mkdirs() && !appsDir.isDirectory()) {
            Logger.error("HybridAppManager", "create apps directory failed: " + appsDir.getAbsolutePath());
        }
        File download = new File(cordovaRoot, "Download");
        if (!download.exists() && !download.mkdirs() && !download.isDirectory()) {
            Logger.error("HybridAppManager", "create download directory failed: " + download.getAbsolutePath());
        }
    }

    /**
     * 安装
     *
     * @param info 信息
     */
    public static void installIfNeeded(PluginPackageParser info) {
        // Installs when there is no record for the id, or when `FileHasher.needsUpdate` reports
        // that the offered version supersedes the recorded one. This relies on `load` having
        // filled the registry.
        FlowResult installed = HybridAppManager.getInstance().getPlugin(info.pluginId);
        if (installed == null || FileHasher.needsUpdate(info.version, installed.version)) {
            installPack(info);
            return;
        }
        Log.i("InitFlow", "无需安装" + installed.pluginId + "[" + installed.version + "]" + "预置包");
    }

    /**
     * 安装预置包
     *
     * @param pluginId 插件ID
     * @return 安装结果
     */
    @Nullable
    public static FlowResult installPresetPack(String pluginId) {
        Logger.info("HybridAppManager", "install " + pluginId + " preset pack");
        PluginPackageParser parser = PluginPackageParser.loadPreset(SdkContext.getInstance().getApplication(), pluginId);
        if (parser != null) {
            return installPack(parser);
        }
        return null;
    }

    /**
     * Extracts `<id>.7z` and then `cordova.7z` into the version directory, and registers the
     * plugin only after both succeed. On an `IOException` it logs and returns null, leaving the
     * registry unchanged.
     */
    private static FlowResult installPack(PluginPackageParser parser) {
        String pluginId = parser.pluginId;
        String version = parser.version;
        Logger.info("HybridAppManager", "install " + pluginId + " preset pack [" + version + "]");
        // For C9999999 the directory carries no version, so a newer pack extracts into the same
        // folder as the old one.
        File targetDir = getPluginDirFor(pluginId, version);
        FlowResult result = null;
        try {
            FileUtils.extract(pluginId + ".7z", targetDir);
            // 基础插件之外都需要解压cordova.7z
            if (!pluginId.equalsIgnoreCase("C9999999")) {
                FileUtils.extract("cordova.7z", targetDir);
            }
            result = HybridAppManager.getInstance().registerPlugin(parser);
            Log.i("InitFlow", "安装" + pluginId + "[" + version + "]" + "预置包成功");
        }
        catch (IOException e) {
            e.printStackTrace();
            Log.w("InitFlow", "安装" + pluginId + "预置包失败：" + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Returns the record that ends up in the map. A new id gets a fresh record; an existing id is
     * replaced only when `needsUpdate` approves the parser's version, otherwise the old record is
     * returned as is.
     */
    public FlowResult registerPlugin(PluginPackageParser parser) {
        FlowResult info = installedPlugins.get(parser.pluginId);
        if (info == null) {
            info = new FlowResult(parser.pluginId, parser.frameVersion, parser.version);
            // `prepare` runs before the record is put, so the map only ever holds prepared
            // records.
            info.prepare();
            installedPlugins.put(info.pluginId, info);
        }
        else if (FileHasher.needsUpdate(parser.version, info.version)) {
            info = new FlowResult(parser.pluginId, parser.frameVersion, parser.version);
            info.prepare();
            installedPlugins.remove(parser.pluginId);
            installedPlugins.put(parser.pluginId, info);
        }
        return info;
    }

    /**
     * 查看插件是否有新版本
     */
    public static void checkUpdates() {
        // Iterates the live map. Each `PluginUpdate` runs on the pool with its result discarded,
        // so this returns before any check finishes.
        Map<String, FlowResult> plugins = HybridAppManager.getInstance().getPlugins();
        for (Map.Entry<String, FlowResult> pluginInfoEntry : plugins.entrySet()) {
            Logger.info("InitFlow", "开始检查" + pluginInfoEntry.getValue().pluginId + "[" + pluginInfoEntry.getValue().version + "]" + "更新");
            Jobs.newJobBuilder()
                    .runOn(ThreadMode2.pool)
                    .then(new PluginUpdate(pluginInfoEntry.getValue(), false))
                    .ignoreResult()
                    .start();
        }
    }

    private Map<String, FlowResult> getPlugins() {
        return installedPlugins;
    }

    /**
     * Creates Apps again if it was removed after `initRoot`.
     */
    public static File getAppsDir() {
        File appsDir = new File(cordovaRoot, "Apps");
        if (!appsDir.exists() && !appsDir.mkdirs()) {
            Logger.error("HybridAppManager", "create directory failed: " + appsDir.getAbsolutePath());
        }
        return appsDir;
    }

    public static File getDownloadDir() {
        File appsDir = new File(cordovaRoot, "Download");
        if (!appsDir.exists()) {
            if (!appsDir.mkdirs()) {
                Logger.error("HybridAppManager", "create directory failed: " + appsDir.getAbsolutePath());
            }
        }
        return appsDir;
    }

    /**
     * 获取插件根目录
     *
     * @param info 安装记录的插件信息
     * @return 插件资源根目录
     */
    public static File getPluginDir(FlowResult info) {
        // Case-insensitive match. C9999999 maps to Apps/C9999999; any other id maps to
        // Apps/<id>_<version>, e.g. id B1 at version 1.0 gives Apps/B1_1.0. The directory is
        // created when absent.
        File pluginDir;
        if (info.pluginId.equalsIgnoreCase("C9999999")) {
            pluginDir = new File(getAppsDir(), info.pluginId);
        }
        else {
            pluginDir = new File(getAppsDir(), info.pluginId + "_" + info.version);
        }
        if (!pluginDir.exists()) {
            if (!pluginDir.mkdirs()) {
                Logger.error("HybridAppManager", "create directory failed: " + pluginDir.getAbsolutePath());
            }
        }
        return pluginDir;
    }

    /**
     * 获取特定版本中插件根目录
     *
     * @param pluginId 插件ID
     * @param version  插件版本
     * @return 特定版本插件资源目录
     */
    public static File getPluginDirFor(String pluginId, String version) {
        // Same layout as `getPluginDir`, built from raw values. `installPack` extracts here, so
        // its target matches what `getPluginDir` returns for the registered record.
        File pluginDir;
        if (pluginId.equalsIgnoreCase("C9999999")) {
            pluginDir = new File(getAppsDir(), pluginId);
        }
        else {
            pluginDir = new File(getAppsDir(), pluginId + "_" + version);
        }
        if (!pluginDir.exists()) {
            if (!pluginDir.mkdirs()) {
                Logger.error("HybridAppManager", "create directory failed: " + pluginDir.getAbsolutePath());
            }
        }
        return pluginDir;
    }

}
