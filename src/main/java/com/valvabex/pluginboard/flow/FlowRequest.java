package com.valvabex.pluginboard.flow;

import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.pluginboard.plugin.FlowResult;
import com.valvabex.pluginboard.plugin.PluginCheck;
import com.valvabex.pluginboard.plugin.PluginUpdate;

/**
 * 修复插件: 已安装的重新从下包地址下载安装当前最新版本, 未安装的按 PluginCheck 安装
 */
public class FlowRequest extends Task2<Void, Result<FlowResult>> {
    private final String pluginId;

    public FlowRequest(String pluginId) {
        this.pluginId = pluginId;
    }

    @Override
    public Result<FlowResult> execute(Void aVoid) {
        FlowResult installed = HybridAppManager.getInstance().getPlugin(pluginId);
        if (installed == null) {
            return new PluginCheck(pluginId).execute(null);
        }
        return new PluginUpdate(installed, true).execute(null);
    }
}
