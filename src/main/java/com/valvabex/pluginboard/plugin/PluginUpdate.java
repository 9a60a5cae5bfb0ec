package com.valvabex.pluginboard.plugin;

import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.FailureMessages;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;

import java.io.IOException;

/**
 * 检查已安装插件的新版本, 有新版本(或 force)时下载安装
 */
public class PluginUpdate extends Task2<Void, Result<FlowResult>> {
    private final FlowResult installed;
    private final boolean force;

    public PluginUpdate(FlowResult installed, boolean force) {
        this.installed = installed;
        this.force = force;
    }

    @Override
    public Result<FlowResult> execute(Void aVoid) {
        try {
            PluginPackageParser manifest = HybridAppManager.downloadManifest(PluginCheck.manifestUrl(installed.pluginId));
            if (manifest == null || !installed.pluginId.equals(manifest.pluginId)) {
                return Result.failure(1, "manifest of " + installed.pluginId + " is broken");
            }
            if (!force && !FileHasher.needsUpdate(manifest.version, installed.version)) {
                Logger.info("InitFlow", installed.pluginId + "[" + installed.version + "]已是最新");
                return Result.success(installed);
            }
            return Result.success(PluginCheck.install(manifest));
        } catch (IOException e) {
            return Result.failure(0, FailureMessages.exceptionMessage("update " + installed.pluginId, e));
        }
    }
}
