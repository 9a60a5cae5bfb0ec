/*
 * Keeps one shared instance that starts plugins, runs a repair flow before a login flow, and
 * tracks which plugin board configs are running. startPlugin stores the host callbacks in portal,
 * and repairAndStart and openPage call through that field, so startPlugin must run first or they
 * throw NullPointerException. pluginStarted and pluginFinished keep pluginStack with the newest
 * plugin at index 0. When pluginFinished removes the last entry, it dismisses the loading dialog
 * and calls portal.onFinish, unless the exit came from the router. The params map is shared by
 * every caller and is passed to the RN start path.
 */
package com.valvabex.pluginboard.vehicle;

import android.app.Activity;

import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.bridge.DialogBridge;
import com.valvabex.hybridframe.view.LaunchLoadingDialog;
import com.valvabex.hybridframe2.plugin.PluginHolder;
import com.valvabex.hybridframe2.plugin.PluginLauncher;
import com.valvabex.hybridframe2.task.Jobs;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.hybridframe2.task.ThreadMode2;
import com.valvabex.pluginboard.flow.FlowRequest;
import com.valvabex.pluginboard.plugin.FlowResult;
import com.valvabex.pluginboard.portals.LoginHandler;
import com.valvabex.pluginboard.portals.PluginBridge;
import com.valvabex.pluginboard.portals.PluginHostCallbacks;
import com.valvabex.pluginboard.portals.Portals;
import com.valvabex.pluginboard.portals.SdkContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VehicleManager2 {
    /**
     * Overwritten by each startPlugin call, so it always holds the callbacks of the most recent
     * start.
     */
    private PluginHostCallbacks portal;
    /**
     * Filled through putParam and emptied through clearParams; the same map object is handed to
     * PluginBridge on the RN path.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Index 0 is the most recently started plugin; entries are inserted and removed only at index
     * 0.
     */
    private List<PluginBoardConfig> pluginStack = new ArrayList<>();

    /**
     * Created eagerly when the class loads, so the private constructor runs exactly once.
     */
    private static VehicleManager2 instance = new VehicleManager2();

    public static VehicleManager2 getInstance() {
        return instance;
    }

    private VehicleManager2() {
        // The returned client is not kept; the call is made only for its effect.
        HttpClientManager.getInstance().getHttpClient();
    }

    public PluginHostCallbacks getPortal() {
        return portal;
    }

    public void startPlugin(Activity activity, String planId, String pageData, String pageUrl, String startPage, String entryUrl, Portals.PAFPluginCallback callback, boolean byRouter, PluginHostCallbacks portal) {
        // Stored before branching so that later calls such as openPage and pluginFinished use
        // these callbacks.
        this.portal = portal;
        // 启动插件
        if (planId.startsWith("RN")) {
            // A planId beginning with "RN" goes through PluginBridge with the shared params;
            // pageData and byRouter are not used on this path.
            PluginBridge.startPlugin(activity, planId, pageUrl, startPage, entryUrl, params, this.portal, callback);
        } else {
            // Any other planId is started by a PluginLauncher that carries every argument except
            // portal.
            PluginLauncher launcher = new PluginLauncher(planId);
            launcher.setExtraInfo(pageData);
            launcher.setPageUrl(pageUrl);
            launcher.setStartPage(startPage);
            launcher.setEntryUrl(entryUrl);
            launcher.setCallback(callback);
            // A start that comes from the router is marked silent.
            launcher.setSilent(byRouter);
            launcher.start(activity);
        }
    }

    /**
     * 执行flow流程，flow流程修复成功之后，重新执行流程
     */
    void repairAndStart(final Activity context, final String taskId, final String tel, final String userId, final String channelCode, final String appId, final Portals.PAFPluginCallback callback, final boolean needVerifyCode, final boolean byRouter) {
        // The current plugin is shown before the flow runs, even when no LoginHandler is
        // registered below.
        portal.setCurrentPluginAndShow(context, taskId);

        // Anything that is not a LoginHandler, including null, skips the flow, and the callback is
        // then never invoked here.
        Object launcher = SdkContext.getInstance().get("PluginLaunchCallback");
        if (launcher != null && launcher instanceof LoginHandler) {
            final LoginHandler launcher2 = (LoginHandler) launcher;
            // When needVerifyCode is true the flow runs under the fixed id "C9999999", but the
            // login flow and the error callback below still receive the original taskId.
            FlowRequest request = new FlowRequest(needVerifyCode ? "C9999999" : taskId);
            // 执行Task任务，成功继续，失败报错
            Jobs.newJobBuilder()
                    .runOn(ThreadMode2.pool)
                    .task(request)
                    .then(new Task2(new Result[0]) {
                        @Override
                        public Object execute(Object o) {
                            // The job hands over the flow's outcome as a plain Object, so it is
                            // cast back to Result here.
                            return onFlowResult((Result) o);
                        }

                        // On success the login flow starts with the caller's original arguments;
                        // on failure the error message goes to onResult under taskId. Both
                        // branches return null because the chain needs no value.
                        public Void onFlowResult(Result<FlowResult> result) {
                            if (result.isSuccess) {
                                Logger.debug("RunFlow", "修复成功");
                                launcher2.startAuthFlow(context, taskId, tel, userId, channelCode, appId, callback, byRouter);
                            } else {
                                // 失败了
                                Logger.debug("RunFlow", "修复失败：" + result.errorMessage);
                                // 错误回调
                                launcher2.onResult(taskId, result.errorMessage);
                            }
                            return null;
                        }
                    })
                    .build()
                    .start();
        }
    }

    public void openPage(Activity context, String taskId, String url, String startPage) {
        portal.openPluginPage(context, taskId, url, startPage);
    }

    /**
     * 插件启动成功
     */
    public void pluginStarted(Object object) {
        // A null argument is only logged; the instanceof check below then fails, so nothing is
        // pushed.
        if (object == null) {
            Logger.error("VehicleManager", "Error in pluginStarted");
        }
        // Only a PluginHolder whose vehicle is a PluginBoardConfig is tracked; other objects are
        // ignored.
        if (object instanceof PluginHolder) {
            PluginHolder dispatcher = (PluginHolder) object;
            if (dispatcher.vehicle != null) {
                if (dispatcher.vehicle instanceof PluginBoardConfig) {
                    PluginBoardConfig boardCard = (PluginBoardConfig) dispatcher.vehicle;
                    // Inserting at index 0 makes the newest plugin the top of the stack.
                    pluginStack.add(0, boardCard);
                }
            }
        }

    }

    /**
     * 插件退出
     */
    public void pluginFinished(Object object, boolean byRouter) {
        if (object == null) {
            Logger.error("VehicleManager", "Error in pluginFinished, " + object);
        }
        // An empty stack means nothing is tracked, so the call is ignored.
        if (!pluginStack.isEmpty()) {
            if (object instanceof PluginHolder) {
                PluginHolder pluginHolder = (PluginHolder) object;
                if (pluginHolder.vehicle != null) {
                    if (pluginHolder.vehicle instanceof PluginBoardConfig) {
                        PluginBoardConfig boardCard = (PluginBoardConfig) pluginHolder.vehicle;
                        // Compares by identity, so only the top entry can be removed. For example,
                        // with stack [B, A], finishing A leaves both entries in place.
                        if (pluginStack.get(0) == boardCard) {
                            // Clearing vehicle stops a repeated pluginFinished call for the same
                            // holder from matching again.
                            pluginHolder.vehicle = null;
                            pluginStack.remove(0);

                            // 当最后一层插件消失时，移除Loading对话框
                            if (pluginStack.size() == 0) {
                                // The finishing plugin's id is the key under which its loading
                                // dialog is registered.
                                String taskId = pluginHolder.pluginId;
                                LaunchLoadingDialog loadDialog = DialogBridge.getDialog(taskId);
                                // 如果不是路由，则隐藏对话框
                                if (!byRouter && loadDialog != null && loadDialog.isShowing()) {
                                    loadDialog.dismiss();
                                    DialogBridge.removeDialog(taskId);
                                }

                                // 退出插件完成回调
                                if (!byRouter && portal != null) {
                                    portal.onFinish();
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Lists identifiers from the oldest plugin (the last index) to the newest (index 0), with ';'
     * only between them. For stack [C, B, A] the loop adds "A;B;" and index 0 then adds "C". An
     * empty stack gives "".
     */
    public String describeStack() {
        StringBuilder sb = new StringBuilder();
        for (int i = pluginStack.size() - 1; i > 0; i--) {
            sb.append(pluginStack.get(i).getIdentifier()).append(';');
        }
        if (pluginStack.size() != 0) {
            sb.append(pluginStack.get(0).getIdentifier());
        }
        return sb.toString();
    }


    public void clearParams() {
        this.params.clear();
    }

    /**
     * Returns null for a key that was never put or that was removed by clearParams.
     */
    public String getParam(String key) {
        return this.params.get(key);
    }

    public void putParam(String key, String param) {
        this.params.put(key, param);
    }
}
