/*
 * Starts plugins for the host app and sets up the plugin SDK. initialize checks the merchant IDs,
 * stores them in ConfigManager and queues a background job that fills SdkContext, sets up
 * analytics and the app manager, and starts PreloadThread. startPlugin tracks the launch, shows a
 * loading dialog, takes a session token from the payload and runs a queued permission check before
 * handing off to VehicleManager2; startPluginInternal skips that check. Static fields hold the
 * first merchant number, the plugin ID recorded by the host callbacks and a once-only flag for the
 * launch callback, so callbacks and later launch requests share that state.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.common.util.ContextRegistry;
import com.valvabex.common.util.ToastUtil;
import com.valvabex.hybridframe.bridge.DialogBridge;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.FileHasher;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe.view.LaunchLoadingDialog;
import com.valvabex.hybridframe2.EventRecorder;
import com.valvabex.hybridframe2.FailureMessages;
import com.valvabex.hybridframe2.FrameworkInfo;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe2.task.Jobs;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.hybridframe2.task.ThreadMode2;
import com.valvabex.pluginboard.vehicle.VehicleManager2;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.hybridframe_support.Env;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件启动辅助类
 */
@Instrumented
class PortalsLauncher {
    /**
     * Set only by the initialize job, and only while it is still empty, so the first non-empty
     * merchant number wins and later calls leave it unchanged.
     */
    private static String merchantNo;
    /**
     * Written by setCurrentPluginAndShow in the host callbacks. startAuthFlow relaunches only a
     * plugin whose ID equals it, and showPluginView and hidePluginView use it as the dialog key.
     */
    private static String currentPluginId;
    /**
     * Guards registerLaunchCallback so the launch callback is put into SdkContext only on the
     * first call.
     */
    private static boolean callbackRegistered;

    /**
     * 初始化信息
     *
     * @param app        应用
     * @param env        环境变量
     * @param merchantNo 商户号
     */
    static void initialize(final Application app, final Env env, final String merchantNo, final String merchantAppId, final DataMaker.SignatureCreate signatureCreate, final PafBridge bridge) {
        // Both IDs must be non-blank; otherwise nothing is set up and only a toast is shown.
        if (!FileHasher.isBlank(merchantNo) && !FileHasher.isBlank(merchantAppId)) {
            ConfigManager.initConfigManger(env);
            // 记录商户信息
            ConfigManager.merchantNo = merchantNo;
            ConfigManager.merchantAppId = merchantAppId;

            // The rest of setup runs as a queued job rather than on the calling thread; execute
            // only casts its argument and delegates to runTask.
            Task2 task = new Task2(new Void[0]) {
                @Override
                public Object execute(Object o) {
                    return runTask((Void) o);
                }

                public Void runTask(Void data) {
                    // 保存信息
                    final SdkContext sdkContext = SdkContext.getInstance();
                    // Stores the bridge and both merchant IDs in the shared SdkContext, then calls
                    // init(app) as the last link of the same chain.
                    sdkContext.put(SdkContext.KEY_BRIDGE, bridge).put(SdkContext.KEY_MERCHANT_NO, merchantNo).put(SdkContext.KEY_MERCHANT_APP_ID, merchantAppId).init(app);

                    DataMaker.getInstance().initSignatureCreate(signatureCreate);

                    // 记录商户号
                    if (TextUtils.isEmpty(PortalsLauncher.merchantNo)) {
                        PortalsLauncher.merchantNo = merchantNo;
                    }

                    Analytics.init(app);
                    // Analytics gets the env-aware init in addition to the plain one for every
                    // host package except the one named here.
                    if (!app.getPackageName().equalsIgnoreCase("com.garnonia.zhifu.wallet.activity")) {
                        Analytics.init(app, env);
                    }
                    // 初始化app管理器
                    HybridAppManager.getInstance().load(app);
                    PluginBridge.clearSession(app);
                    // 设置打印日志级别
                    Logger.setLevel(6);
                    // 设置商户号、应用编号
                    Analytics.setMerchantInfo(merchantNo, merchantAppId);

                    EventRecorder.init(app);

                    // 启动预加载线程（安装预置包、检查更新）
                    new PreloadThread(app).start();
                    PluginBridge.clearCache(app);
                    return null;
                }
            };
            // Starts the setup job in queue mode. ContextRegistry.register below runs at once on
            // the calling thread, so it can finish before the job does.
            Jobs.newJobBuilder().threadMode(ThreadMode2.queue).task(task).build().start();

            ContextRegistry.register(app);

        } else {
            ToastUtil.show(app, "商户号或商户应用ID为空", 0);
        }
    }

    /**
     * Builds a LoginHandler and stores it in SdkContext under the "PluginLaunchCallback" key. It
     * is called from every startPlugin, but only the first call does anything.
     */
    private static void registerLaunchCallback() {
        if (!callbackRegistered) {
            callbackRegistered = true;

            LoginHandler callback = new LoginHandler() {
                @Override
                public void startAuthFlow(Activity activity, String pluginId, String merchantAppId, String
                        payloadJson, String merchantNo, String accountNo, Portals.PAFPluginCallback pafPluginCallback, boolean
                                                  showPluginView) {
                    // 确保记录的当前插件ID与请求的插件ID一致
                    if (!TextUtils.isEmpty(currentPluginId) && currentPluginId.equals(pluginId)) {
                        // True takes the full startPlugin path, with the dialog, token reset and
                        // permission check; false goes straight to startPluginInternal.
                        if (showPluginView) {
                            PortalsLauncher.startPlugin(activity, pluginId, merchantAppId
                                    , payloadJson, merchantNo, accountNo, pafPluginCallback);
                        } else {
                            PortalsLauncher.startPluginInternal(activity, pluginId, merchantAppId
                                    , payloadJson, merchantNo, accountNo, pafPluginCallback);
                        }

                    } else {
                        ToastUtil.show(activity, "出现异常，请重试", 0);

                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("pluID", pluginId);
                        params.put("errorMsg", FailureMessages.pairMessage("restart plugin", currentPluginId, pluginId));
                        Analytics.trackEvent("failed_restart_plugin", 0L, 0L, params, "sdk_spileboard");
                    }
                }

                // Hides the dialog of the recorded plugin and logs result as the errorMsg of a
                // failed_tryInstallFailed event.
                @Override
                public void onResult(String pluginId, String result) {
                    // 隐藏插件加载框
                    hidePluginView();

                    // record error data
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("pluID", pluginId);
                    params.put("errorMsg", result);
                    Analytics.trackEvent("failed_tryInstallFailed", 0L, 0L, params, "sdk_spileboard");
                }
            };

            SdkContext sdkContext = SdkContext.getInstance();
            sdkContext.put("PluginLaunchCallback", callback);
        }
    }

    /**
     * Launch path without the permission check, used by relaunches and by plugins started from
     * another plugin. It stores the cleaned payload in SdkContext under the plugin's unique ID. It
     * shows the loading dialog when an activity is given and resets order info from merchantNo. It
     * then passes false where the permission path passes true.
     */
    private static void startPluginInternal(Activity activity, String pluginID, String merchantAppId,
                                            String payloadJson, String merchantNo, final String accountNo,
                                            Portals.PAFPluginCallback
                                                    pafPluginCallback) {
        Logger.info("PortalsInternal", "inner start plugin" + pluginID + ", " + merchantNo);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pluID", pluginID);
        params.put("by", "app");

        final String reasonable = FileHasher.cleanParams(payloadJson);
        SdkContext.getInstance().put(FrameworkInfo.buildUniqueId(pluginID), reasonable);
        // 记录启动插件事件
        Analytics.trackEvent("startPlugin", params);

        // A null activity skips the dialog, but the launch still goes ahead with the null activity
        // passed on.
        if (null != activity) {
            // Shown only if not already visible, so repeated launches do not show it again.
            LaunchLoadingDialog dialog = DialogBridge.getDialog(activity, pluginID);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }

        reportProtocolInfo(merchantNo);
        // The cleaned account goes to VehicleManager2, while payloadJson is passed unchanged.
        String cleanAccount = FileHasher.cleanCallbackData(accountNo);
        VehicleManager2.getInstance().startPlugin(activity, pluginID, merchantAppId,
                payloadJson, merchantNo, cleanAccount, pafPluginCallback, false, createPluginListener());
    }

    /**
     * Entry point for a host launch. After tracking and the dialog, it registers the launch
     * callback and clears VehicleManager2's params and the session token. It then takes the token
     * from payloadJson, so each launch starts without the previous launch's token.
     */
    static void startPlugin(final Activity activity, final String pluginID, final String merchantAppId,
                            final String payloadJson, final String merchantNo, final String
                                    accountNo, Portals.PAFPluginCallback
                                    pafPluginCallback) {
        Logger.info("LaunchFlow", "准备启动" + pluginID);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pluID", pluginID);
        // 记录启动插件事件
        Analytics.trackEvent("startPlugin", params);

        // Plugin IDs starting with "RNC" get no loading dialog here. For any other ID, show is
        // called without checking whether the dialog is already visible.
        if (!pluginID.startsWith("RNC")) {
            DialogBridge.getDialog(activity, pluginID).show();
        }

        reportProtocolInfo(merchantNo);

        // Despite the name, this holds the cleaned accountNo, which checkPermissionAndStart
        // forwards as the account argument.
        final String cleanParams = FileHasher.cleanCallbackData(accountNo);

        registerLaunchCallback();
        VehicleManager2.getInstance().clearParams();
        // Clearing first means an empty payload or malformed JSON leaves the token null rather
        // than the earlier one. A payload without a token key sets it to the empty string, because
        // optString returns "" for a missing key.
        AuthRequester.getInstance().setSessionToken(null);
        if (!TextUtils.isEmpty(payloadJson)) {
            try {
                JSONObject json = JSONObjectInstrumentation.init(payloadJson);
                String token = json.optString("token");
                AuthRequester.getInstance().setSessionToken(token);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        checkPermissionAndStart(activity, pluginID, merchantAppId, payloadJson, merchantNo, cleanParams,
                pafPluginCallback);
    }

    /**
     * Chains two queued tasks: PermissionCheckTask for the plugin and merchant, then afterTask,
     * which receives a Result. On success it starts the plugin with the flag set to true. On
     * failure it logs and tracks the error, then shows a toast and dismisses the dialog keyed by
     * pluginId.
     */
    private static void checkPermissionAndStart(final Activity activity, final String pluginId, final String merchantAppId,
                                                final String payloadJson, final String merchantNo, final String cleanParams, final Portals.PAFPluginCallback pafPluginCallback) {
        final PermissionCheckTask permissionTask = new PermissionCheckTask(pluginId, merchantNo);
        Task2 afterTask = new Task2(new Result[0]) {
            @Override
            public Object execute(Object o) {
                return runTask((Result) o);
            }

            public Void runTask(Result data) {
                if (data.isSuccess) {
                    Logger.info("LaunchFlow", "检查权限通过");
                    VehicleManager2.getInstance().startPlugin(activity, pluginId, merchantAppId, payloadJson, merchantNo,
                            cleanParams, pafPluginCallback, true, createPluginListener());
                } else {
                    Log.e("LaunchFlow", "检验权限失败: " + data.errorMessage);

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("pluID", pluginId);
                    params.put("errorMsg", data.errorMessage);
                    Analytics.trackEvent("failed_checkPluginPermission", 0L, 0L, params, "sdk_spileboard");

                    Logger.error("PortalsInternal", "check permission failed: " + data.errorMessage);
                    // An errorCode of 0 shows the generic network message "请求失败，请检查网络". Any other
                    // code shows data.errorMessage as it is.
                    final String errorMsg = data.errorCode != 0 ? data.errorMessage : "请求失败，请检查网络";
                    // runTask is not guaranteed to be on the UI thread, so the toast and the
                    // dialog dismissal are posted to it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(activity, errorMsg, 0);
                            DialogBridge.dismissDialog(pluginId);
                        }
                    });
                }
                return null;
            }
        };

        Jobs.newJobBuilder().threadMode(ThreadMode2.queue).task(permissionTask).then(afterTask).build().start();
    }

    /**
     * Parses its merchantNo argument as a JSON object and copies protocolInfo.orderId and tradeId
     * into analytics order info. Order info is cleared first. A non-JSON string, a missing
     * protocolInfo or two empty IDs therefore leave it null, and any exception is caught and
     * printed.
     */
    private static void reportProtocolInfo(String merchantNo) {
        Analytics.setOrderInfo(null, null);
        try {
            String temp = merchantNo;

            JSONObject protocolInfo = JSONObjectInstrumentation.init(temp).optJSONObject("protocolInfo");
            if (protocolInfo != null) {
                String orderId = protocolInfo.optString("orderId");
                String tradeId = protocolInfo.optString("tradeId");

                // Stored when at least one ID is non-empty. For example, orderId "A1" with tradeId
                // "" is stored, but two empty strings are not.
                if (!(TextUtils.isEmpty(orderId) && TextUtils.isEmpty(tradeId))) {
                    Analytics.setOrderInfo(orderId, tradeId);
                }
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns a new PluginHostCallbacks on each call, handed to VehicleManager2.startPlugin. Every
     * instance forwards to the static fields and singletons of this class, so all instances behave
     * alike.
     */
    private static PluginHostCallbacks createPluginListener() {
        return new PluginHostCallbacks() {
            // The second argument is ignored; only merchantNo and merchantAppId reach saveAccount.
            @Override
            public void openPluginPage(Activity activity, String accountNo, String merchantNo, String merchantAppId) {
                // 保存账户信息
                AuthRequester.getInstance().saveAccount(activity, merchantNo, merchantAppId);
            }

            // Empty body; finishing a plugin resets none of the launch state held here.
            @Override
            public void onFinish() {
            }

            // A plugin starting another plugin is tracked as startAppByApp and goes through
            // startPluginInternal, so no permission check runs.
            @Override
            public void startPluginWithCallback(Activity activity, String pluginID, String merchantAppId, String
                    payloadJson, String merchantNo, String accountNo, Portals.PAFPluginCallback pafPluginCallback) {
                // 记录启动插件事件
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("pluID", pluginID);
                Analytics.trackEvent("startAppByApp", params);

                PortalsLauncher.startPluginInternal(activity, pluginID, merchantAppId, payloadJson, merchantNo,
                        accountNo, pafPluginCallback);
            }

            @Override
            public String resolvePluginPath(Activity activity, String authType, String accountNo, String merchantNo, String merchantAppId, boolean asyncResponse) {
                // Only "1" refreshes the access token. "0", null and any other value call
                // authMerchant; for example, "2" falls through to the final call.
                if ("0".equals(authType)) {
                    return AuthRequester.getInstance().authMerchant(activity, accountNo, merchantNo, asyncResponse);
                } else if ("1".equals(authType)) {
                    return AuthRequester.getInstance().refreshAccessToken(activity, accountNo, merchantNo, merchantAppId, asyncResponse);
                }
                return AuthRequester.getInstance().authMerchant(activity, accountNo, merchantNo, asyncResponse);
            }

            @Override
            public String getSignature(String dataJson) {

                return DataMaker.getInstance().getSignature(dataJson);
            }

            @Override
            public String resolvePluginPathWithContext(Context context, String accountNo, String merchantNo, boolean asyncResponse) {
                return AuthRequester.getInstance().exchangeTokenByAccRelation(context, accountNo, merchantNo, asyncResponse);
            }

            @Override
            public void setCurrentPluginAndShow(Activity activity, String currentPluginId) {
                // Records the ID that startAuthFlow later compares against, then shows that
                // plugin's dialog.
                PortalsLauncher.currentPluginId = currentPluginId;
                showPluginView(activity);
            }


        };
    }

    /**
     * Needs both a recorded plugin ID and a non-null activity. The dialog is looked up per plugin
     * ID through DialogBridge.
     */
    private static void showPluginView(Activity activity) {
        if (!TextUtils.isEmpty(currentPluginId) && activity != null) {
            LaunchLoadingDialog dialog = DialogBridge.getDialog(activity, currentPluginId);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing until a plugin ID has been recorded.
     */
    private static void hidePluginView() {
        if (!TextUtils.isEmpty(currentPluginId)) {
            DialogBridge.dismissDialog(currentPluginId);
        }
    }
}
