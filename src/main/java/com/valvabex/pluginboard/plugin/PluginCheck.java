package com.valvabex.pluginboard.plugin;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.FailureMessages;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.portals.SdkContext;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 启动前检查插件: 已安装且文件完整 → 预置包 → 从下包地址下载安装.
 * 下包地址 (ConfigManager.getUrlBase()):
 * 清单 &lt;base&gt;/plugins/&lt;pluginId&gt;/manifest.json, 包 &lt;base&gt;/plugins/&lt;pluginId&gt;/&lt;version&gt;/&lt;pluginId&gt;.7z
 * 错误码 -3: 错误信息直接提示给用户.
 */
public class PluginCheck extends Task2<Void, Result<FlowResult>> {
    private final String pluginId;

    public PluginCheck(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public Result<FlowResult> execute(Void aVoid) {
        if (SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT) == null) {
            return Result.failure(-3, "插件平台未初始化");
        }
        FlowResult installed = HybridAppManager.getInstance().getPlugin(pluginId);
        if (installed != null && isIntact(pluginId, HybridAppManager.getPluginDir(installed))) {
            return Result.success(installed);
        }
        FlowResult preset = HybridAppManager.installPresetPack(pluginId);
        if (preset != null && isIntact(pluginId, HybridAppManager.getPluginDir(preset))) {
            return Result.success(preset);
        }
        PluginPackageParser manifest;
        try {
            manifest = HybridAppManager.downloadManifest(manifestUrl(pluginId));
        } catch (IOException e) {
            if (String.valueOf(e.getMessage()).contains("code=404")) {
                return Result.failure(-3, "插件" + pluginId + "不存在");
            }
            return Result.failure(0, FailureMessages.exceptionMessage("download manifest", e));
        }
        if (manifest == null || !pluginId.equals(manifest.pluginId)) {
            return Result.failure(1, "manifest of " + pluginId + " is broken");
        }
        try {
            return Result.success(install(manifest));
        } catch (IOException e) {
            return Result.failure(2, FailureMessages.exceptionMessage("install " + pluginId, e));
        }
    }

    static String manifestUrl(String pluginId) {
        return ConfigManager.getInstance().getUrlBase() + "/plugins/" + pluginId + "/manifest.json";
    }

    static String packageUrl(String pluginId, String version) {
        return ConfigManager.getInstance().getUrlBase() + "/plugins/" + pluginId + "/" + version + "/" + pluginId + ".7z";
    }

    /**
     * 下载并安装清单所指的包, 写入安装记录
     */
    static FlowResult install(PluginPackageParser manifest) throws IOException {
        File archive = new File(HybridAppManager.getDownloadDir(), manifest.pluginId + "_" + manifest.version + ".7z");
        HybridAppManager.downloadResource(packageUrl(manifest.pluginId, manifest.version), archive);
        File dir = HybridAppManager.getPluginDirFor(manifest.pluginId, manifest.version);
        try {
            FileUtils.cleanDirectory(dir);
            unpack(archive, dir);
            if (!isIntact(manifest.pluginId, dir)) {
                throw new IOException("package of " + manifest.pluginId + " lacks md5.list/appConfig.config");
            }
        } catch (IOException e) {
            FileUtils.deleteQuietly(dir);
            throw e;
        } finally {
            FileUtils.deleteQuietly(archive);
        }
        keepManifest(manifest);
        Logger.info("InitFlow", "安装" + manifest.pluginId + "[" + manifest.version + "]成功");
        return HybridAppManager.getInstance().registerPlugin(manifest);
    }

    /**
     * 清单存入 &lt;cordova root&gt;/Manifest/&lt;pluginId&gt;&lt;version&gt;.manifest (调试窗口列出), 替换旧版本的清单
     */
    private static void keepManifest(PluginPackageParser manifest) throws IOException {
        File dir = new File((File) SdkContext.getInstance().get(SdkContext.KEY_CORDOVA_ROOT), "Manifest");
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                if (f.getName().startsWith(manifest.pluginId)) {
                    FileUtils.deleteQuietly(f);
                }
            }
        }
        String body = "{\"pluginId\":\"" + manifest.pluginId + "\",\"version\":\"" + manifest.version
                + "\",\"frameVersion\":\"" + manifest.frameVersion + "\"}";
        FileUtils.writeStringToFile(new File(dir, manifest.pluginId + manifest.version + ".manifest"), body, "UTF-8");
    }

    private static boolean isIntact(String pluginId, File dir) {
        return new File(dir, "md5.list").isFile()
                && ("C9999999".equalsIgnoreCase(pluginId) || new File(dir, "appConfig.config").isFile());
    }

    private static void unpack(File archive, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        SevenZFile sevenZ = new SevenZFile(archive);
        try {
            SevenZArchiveEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = sevenZ.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = sevenZ.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            sevenZ.close();
        }
    }
}
