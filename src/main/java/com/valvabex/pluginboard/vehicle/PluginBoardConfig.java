package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.valvabex.cordova.LightCordovaActivity;
import com.valvabex.cordova.PluginCallback;
import com.valvabex.hybridframe.bridge.PafHybridframeActivity;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.EventRecorder;
import com.valvabex.hybridframe2.plugin.HybridAppManager;
import com.valvabex.hybridframe2.plugin.PluginHolder;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件的载具: 把插件 JS 的调用 (cordova.exec → bridge → [name, args(, callbackName)]) 分发到 VehicleManager,
 * 并接收插件界面的生命周期. 动作名是 "pb_" 加 VehicleManager 的功能名, 见 {@link #dispatch}.
 */
public class PluginBoardConfig implements LightCordovaActivity.ActivityListener {
    protected final VehicleManager manager;
    protected final PluginHolder holder;

    public PluginBoardConfig(VehicleManager manager, PluginHolder holder) {
        this.manager = manager;
        this.holder = holder;
    }

    public String getIdentifier() {
        return holder.pluginId;
    }

    /**
     * 宿主配置: 启动参数里带 statusBarColor 时允许插件改状态栏底色
     */
    public String getHostConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("canChangeStatusBarBg", TextUtils.isEmpty(payload().optString("statusBarColor")) ? "0" : "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config.toString();
    }

    public int getStatusBarColor() {
        try {
            return Color.parseColor(payload().optString("statusBarColor"));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return Color.BLACK;
        }
    }

    private JSONObject payload() {
        try {
            return new JSONObject(manager.getParamJson());
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * 异步动作: 在界面的线程池中执行, 结果交给 arr[2] 指定的 JS 函数
     */
    public boolean handleAction(final Activity activity, final String url, final JSONArray arr, final PluginCallback callback) {
        if (!(activity instanceof LightCordovaActivity)) {
            return false;
        }
        final LightCordovaActivity viewer = (LightCordovaActivity) activity;
        viewer.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String result = handleSyncAction(viewer, url, arr);
                String jsCallback = arr.optString(2, "");
                if (!TextUtils.isEmpty(jsCallback)) {
                    viewer.execJs(jsCallback + "(" + (result == null ? "null" : JSONObject.quote(result)) + ")");
                }
                callback.success();
            }
        });
        return true;
    }

    /**
     * 同步动作, arr = [name, args]
     */
    public String handleSyncAction(LightCordovaActivity viewer, String url, JSONArray arr) {
        String name = arr.optString(0, "");
        JSONArray args = arr.optJSONArray(1);
        if (args == null) {
            args = new JSONArray();
        }
        Logger.debug("PluginBoardConfig", holder.pluginId + " " + name + " from " + url);
        return dispatch(viewer, name, args);
    }

    protected String dispatch(LightCordovaActivity viewer, String name, JSONArray a) {
        VehicleManager vm = manager;
        switch (name) {
            case "pb_getLocation": return vm.getLocationJson(viewer);
            case "pb_openBrowser": return vm.openBrowserView(viewer, a.optString(0), null, a.optString(1), a.optString(2));
            case "pb_showBwm": return vm.showBwmView(viewer, a.optString(0), a.optInt(1), a.optInt(2));
            case "pb_readValue": return vm.readStoredValue(a.optString(0));
            case "pb_saveValue": return vm.saveStoredValue(a.optString(0), a.optString(1));
            case "pb_readPreference": return vm.readPreference(viewer, a.optString(0));
            case "pb_writePreference": return vm.writePreference(viewer, a.optString(0), a.optString(1));
            case "pb_fetchSessionToken": return vm.fetchSessionToken(viewer, a.optBoolean(0));
            case "pb_fetchToken": return vm.fetchTokenAndCheck(viewer, a.optString(0), a.optBoolean(1), a.optString(2));
            case "pb_initPlugin": return vm.initPlugin(viewer, a.optString(0), a.optString(1));
            case "pb_checkWallet": return vm.checkWalletInstalled(viewer);
            case "pb_launchWallet": return vm.launchWallet(viewer);
            case "pb_getParams": return vm.getParamJson();
            case "pb_getUserToken": return vm.getUserToken();
            case "pb_getUrl": return vm.getUrl();
            case "pb_getTitle": return vm.getTitle();
            case "pb_getChannelId": return vm.getChannelId();
            case "pb_getMerchantNo": return vm.getMerchantNo();
            case "pb_getMerchantAppId": return vm.getMerchantAppId();
            case "pb_getMerchantInfo": return vm.getMerchantInfo(viewer);
            case "pb_getAppPackage": return vm.getAppPackage(viewer);
            case "pb_getDeviceId": return vm.getDeviceId(viewer);
            case "pb_getDeviceInfo": return vm.buildDeviceInfo(viewer, holder);
            case "pb_openPage": return vm.openPage(viewer, a.optString(0), a.optString(1), a.optString(2), a.optString(3), a.optInt(4));
            case "pb_showToast": return vm.showToast(viewer, a.optString(0));
            case "pb_showPicker": return vm.showPickerDialog((PafHybridframeActivity) viewer, a.optString(0));
            case "pb_showActionSheet": return vm.showActionSheet((PafHybridframeActivity) viewer, object(a.optString(0)));
            case "pb_loading": return vm.loading(viewer, a.optString(0), a.optString(1));
            case "pb_customLoading": return vm.loadingWithCustomDialog(viewer, a.optString(0), a.optString(1));
            case "pb_notification": return vm.handleNotification(viewer, a.optString(0));
            case "pb_delayedExecute": vm.delayedExecute(viewer, a); return "";
            case "pb_loadPage": return vm.loadPage(viewer, a.optString(0), a.optString(1), a.optString(2), a.optString(3), a.optBoolean(4), a.optString(5, "{}"));
            case "pb_showDialog": vm.showDialog(); return "";
            case "pb_closeView": return vm.closeView(viewer);
            case "pb_setCookie": return vm.setCookie(a.optString(0), viewer);
            case "pb_buildParams": return vm.buildParams(a.optString(0), a.optString(1), a.optString(2), a.optString(3));
            case "pb_encrypt": return vm.encryptWithDeviceId(viewer, a.optString(0));
            case "pb_getPM": return vm.buildPmData(a.optString(0), holder.pluginId);
            case "pb_getKey": return vm.getKeyForPlugin(holder.pluginId);
            case "pb_transformBytes": return vm.transformBytes(a.optString(0));
            case "pb_transformBytesWithKey": return vm.transformBytesWithKey(a.optString(0), a.optString(1));
            case "pb_invokeBridge": return vm.invokeBridge(viewer, a.optString(0), a.optString(1), a.optString(2), a.optString(3), a.optString(4), a.optString(5));
            case "pb_convertPayload": return vm.convertPayload(a.optString(0));
            case "pb_startOrder": vm.startOrder(viewer, a.optString(0), a.optString(1), a.optString(2), a.optString(3)); return "";
            case "pb_startOrderWithDetail": vm.startOrderWithDetail(viewer, a.optString(0), a.optString(1), a.optString(2), a.optString(3), a.optString(4), a.optString(5), a.optString(6), a.optString(7), a.optString(8), a.optString(9)); return "";
            case "pb_openMerchantView": return vm.openMerchantView(viewer, a.optString(0), a.optString(1));
            case "pb_reloadPlugin": vm.reloadPlugin(viewer, a.optBoolean(0), holder); return "";
            case "pb_querySignature": return vm.queryPlugin(a.optString(0));
            case "pb_finish": return vm.finishWithResult(viewer, a.optString(0));
            case "pb_notifyResult": return vm.notifyResult(viewer, a.optString(0));
            case "pb_handleCallback": return vm.handleCallback(viewer, this, a.optString(0));
            default:
                Logger.warn("PluginBoardConfig", "unknown action " + name);
                return "";
        }
    }

    private static JSONObject object(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * 保存插件交给宿主的令牌 (以 mid + 商户号为键, 之后 exchange_token 使用), 结果 {"rCode":"1000"} 交给 JS 回调
     */
    protected String saveToken(LightCordovaActivity viewer, String param, String callback) {
        String result = "{\"rCode\":\"" + (TextUtils.isEmpty(param) ? "-1" : "1000") + "\"}";
        if (!TextUtils.isEmpty(param)) {
            manager.initPlugin(viewer, holder.pluginId, param);
        }
        if (!TextUtils.isEmpty(callback)) {
            viewer.execJs(callback + "(" + result + ")");
        }
        return result;
    }

    @Override
    public String getStartUrl() {
        JSONObject info = new JSONObject();
        try {
            info.put("pluginId", holder.pluginId);
            info.put("version", holder.version);
            info.put("frameVersion", holder.frameVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "cordova.fireDocumentEvent('pluginInfo'," + info + ");";
    }

    @Override
    public void onInit() {
        Logger.info("RunFlow", holder + " 载具就绪");
    }

    @Override
    public boolean onExecPlugin(Activity act, String action, JSONArray json, PluginCallback local) {
        return handleAction(act, action, json, local);
    }

    @Override
    public String execPluginSync(LightCordovaActivity act, String action, JSONArray jsonArray) {
        return handleSyncAction(act, action, jsonArray);
    }

    @Override
    public void onPause2(Activity act) {
        Analytics.onEvent("pluginPause", params(null));
    }

    @Override
    public void onResume2(Activity act) {
        Analytics.onEvent("pluginResume", params(null));
    }

    @Override
    public void onData(Object data) {
        VehicleManager2.getInstance().pluginStarted(data);
    }

    @Override
    public void onDataWithFlag(Object data, boolean show) {
        VehicleManager2.getInstance().pluginFinished(data, show);
    }

    @Override
    public void onCleanup() {
        BridgeInvoker.takeCallback();
    }

    @Override
    public void onFinish(boolean restartable) {
        Analytics.onEvent("exitPlugin", params(restartable ? "restartable" : null));
    }

    /**
     * 插件或框架文件校验失败: 记录并移除损坏的安装目录, 下次启动时 PluginCheck 重新安装
     */
    @Override
    public void onWebViewError(Context context, boolean show, String topScript) {
        String broken = show ? "C9999999" : holder.pluginId;
        Map<String, String> map = params(topScript);
        map.put("brokenID", broken);
        EventRecorder.record("webViewError", map);
        Analytics.onEvent("failed_webViewError", map);
        FileUtils.deleteQuietly(HybridAppManager.getPluginDirFor(broken, holder.version));
    }

    @Override
    public void onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Logger.debug("PluginBoardConfig", holder.pluginId + " back");
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Logger.debug("PluginBoardConfig", holder.pluginId + " touch");
        }
    }

    @Override
    public void onActivityResult2(Activity activity, Intent data) {
        String callback = BridgeInvoker.takeCallback();
        if (!TextUtils.isEmpty(callback) && activity instanceof LightCordovaActivity) {
            String result = data == null ? null : data.getStringExtra("result");
            ((LightCordovaActivity) activity).execJs(callback + "(" + jsonLiteral(result) + ")");
        }
    }

    @Override
    public void onActivityCancel(Activity activity) {
        String callback = BridgeInvoker.takeCallback();
        if (!TextUtils.isEmpty(callback) && activity instanceof LightCordovaActivity) {
            ((LightCordovaActivity) activity).execJs(callback + "({\"resultCode\":\"-1001\",\"resultMsg\":\"已取消操作\"})");
        }
    }

    private static String jsonLiteral(String result) {
        if (result == null) {
            return "{}";
        }
        try {
            return new JSONObject(result).toString();
        } catch (JSONException e) {
            try {
                return new JSONArray(result).toString();
            } catch (JSONException e2) {
                return result.matches("true|false|null|-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?|\"([^\"\\\\]|\\\\.)*\"") ? result : JSONObject.quote(result);
            }
        }
    }

    private Map<String, String> params(String message) {
        Map<String, String> map = new HashMap<>();
        map.put("pluID", holder.pluginId);
        map.put("pluVersion", holder.version);
        if (message != null) {
            map.put("message", message);
        }
        return map;
    }
}
