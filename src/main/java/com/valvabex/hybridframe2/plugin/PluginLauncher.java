/*
 * Opens a plugin after two background checks succeed: one for the base id C9999999 and one for the
 * requested plugin. Callers set optional launch parameters through the setters before calling
 * `start`. Whichever check finishes last builds a `PluginHolder` with its vehicle config and hands
 * it to `PluginLoader.launch`. A failed check closes the plugin's dialog, shows a toast and sends
 * an analytics event instead.
 */
package com.valvabex.hybridframe2.plugin;

import android.app.Activity;

import com.valvabex.common.util.ToastUtil;
import com.valvabex.hybridframe.PluginLoader;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.bridge.DialogBridge;
import com.valvabex.hybridframe2.task.Jobs;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.hybridframe2.task.ThreadMode2;
import com.valvabex.pluginboard.plugin.FlowResult;
import com.valvabex.pluginboard.plugin.PluginCheck;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.vehicle.PluginBoardConfig;
import com.valvabex.pluginboard.vehicle.VehicleManager;
import com.valvabex.pluginboard.vehicle.VehicleManager2;
import com.valvabex.pluginboard.vehicle.token.TokenBoardConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PluginLauncher {

    private final String pluginId;
    private String extraInfo;
    private String pageUrl;
    private String startPage;
    private String entryUrl;
    private Portals.PAFPluginCallback callback;
    private boolean silent;

    /**
     * Counts the checks still outstanding and is reset to 2 by each `start`. `pluginConfig` is
     * filled only by the target plugin's check.
     */
    private AtomicInteger pendingChecks;
    private FlowResult pluginConfig;

    public PluginLauncher(String pluginId) {
        this.pluginId = pluginId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setEntryUrl(String entryUrl) {
        this.entryUrl = entryUrl;
    }

    public void setCallback(Portals.PAFPluginCallback callback) {
        this.callback = callback;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void start(final Activity activity) {
        // 基础插件和目标插件都校验通过后才启动
        pendingChecks = new AtomicInteger(2);

        Logger.info("LaunchFlow", "开始检查C9999999");
        // Both jobs run on the pool at the same time, so either may finish first; the shared
        // counter decides which callback launches.
        Jobs.newJobBuilder()
                .runOn(ThreadMode2.pool)
                .then(new PluginCheck("C9999999"))
                .thenCall(new Task2(new Result[0]) {
                    @Override
                    public Object execute(Object o) {
                        return onResult((Result) o);
                    }

                    public Void onResult(Result<FlowResult> result) {
                        if (result.isSuccess) {
                            Logger.info("LaunchFlow", "校验C9999999通过");
                            // Success of the base check carries no config; it only counts down the
                            // pending checks.
                            checkAndLaunch(activity);
                        }
                        else {
                            Logger.error("LaunchFlow", "校验C9999999失败: " + result.errorMessage);
                            // A failure does not count down, so the count stays above zero and the
                            // launch never happens, even if the target check succeeds later.
                            DialogBridge.close(pluginId);
                            ToastUtil.show(activity, "安装失败，请稍后再试", 0);
                            Map<String, String> params = new HashMap<>();
                            params.put("pluID", pluginId);
                            params.put("errorMsg", result.errorMessage);
                            Analytics.track("failed_checkBasic", params);
                        }
                        return null;
                    }
                }).start();

        Logger.info("LaunchFlow", "开始检查" + pluginId);
        Jobs.newJobBuilder()
                .runOn(ThreadMode2.pool)
                .then(new PluginCheck(pluginId))
                .thenCall(new Task2(new Result[0]) {
                    @Override
                    public Object execute(Object o) {
                        return onResult((Result) o);
                    }

                    public Void onResult(Result<FlowResult> result) {
                        if (result.isSuccess) {
                            Logger.info("LaunchFlow", "校验" + pluginId + "通过");
                            // The config is stored before counting down, so it is already in place
                            // when this is the last callback to run.
                            pluginConfig = result.value;
                            checkAndLaunch(activity);
                        }
                        else {
                            Logger.error("LaunchFlow", "校验" + pluginId + "失败: " + result.errorMessage);
                            // Error code -3 shows the check's own message; any other failure shows
                            // the generic install-failed text.
                            String message = result.errorCode == -3 ? result.errorMessage : "安装失败，请稍后再试";
                            DialogBridge.close(pluginId);
                            ToastUtil.show(activity, message, 0);
                            Map<String, String> params = new HashMap<>();
                            params.put("pluID", pluginId);
                            params.put("errorMsg", result.errorMessage);
                            Analytics.track("failed_tryInstallFailed", params);
                        }
                        return null;
                    }
                }).start();
    }

    private void checkAndLaunch(Activity activity) {
        // `decrementAndGet` is atomic, so only one callback sees zero. For example, the base check
        // finishing first moves the count from 2 to 1 without launching, and the target check then
        // moves it to 0 with the config set and launches. The reverse order reaches the same
        // launch.
        if (pendingChecks.decrementAndGet() <= 0 && pluginConfig != null) {
            PluginHolder holder = buildHolder(activity, pluginConfig, extraInfo, pageUrl, startPage, entryUrl, callback, silent);
            PluginLoader.launch(holder, activity);
        }
    }

    /**
     * The `VehicleManager` bundles the launch parameters with the portal from `VehicleManager2`.
     * Both config types receive the holder itself, so the holder and its vehicle refer to each
     * other.
     */
    private static PluginHolder buildHolder(Activity activity, FlowResult config,
                                            String extraInfo, String pageUrl, String startPage,
                                            String entryUrl, Portals.PAFPluginCallback callback, boolean silent) {
        VehicleManager vehicleManager = new VehicleManager(activity, config.pluginId, extraInfo, pageUrl, startPage, entryUrl, callback, silent, VehicleManager2.getInstance().getPortal());
        PluginHolder holder = PluginHolder.fromConfig(config);

        String pluginId = holder.pluginId;
        // These four ids get a `TokenBoardConfig`; every other id gets a `PluginBoardConfig`.
        if ("B0000004".equals(pluginId) ||
                "B0000700".equals(pluginId) ||
                "B0000900".equals(pluginId) ||
                "B0000800".equals(pluginId)) {
            holder.vehicle = new TokenBoardConfig(vehicleManager, holder);
        }
        else {
            holder.vehicle = new PluginBoardConfig(vehicleManager, holder);
        }
        return holder;
    }

}
