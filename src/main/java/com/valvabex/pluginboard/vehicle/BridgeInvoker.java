package com.valvabex.pluginboard.vehicle;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.valvabex.cordova.LightCordovaActivity;

/**
 * 调起外部应用 (action = intent), 结果经 requestCode 303182354 回到载具 onActivityResult2/onActivityCancel,
 * 再交给 JS 函数 callback
 */
class BridgeInvoker {
    static final int REQUEST_CODE = 303182354;
    private static String pendingCallback;

    static void invoke(Activity activity, String intent, String extra, String version, String appid, String merchantAppId,
                       String method, String mid, String pluginId, String callback) {
        Intent target = new Intent(intent);
        target.putExtra("extra", extra);
        target.putExtra("version", version);
        target.putExtra("appid", appid);
        target.putExtra("merchantAppId", merchantAppId);
        target.putExtra("method", method);
        target.putExtra("mid", mid);
        target.putExtra("pluginId", pluginId);
        synchronized (BridgeInvoker.class) {
            pendingCallback = callback;
        }
        try {
            activity.startActivityForResult(target, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            String cb = takeCallback();
            if (!TextUtils.isEmpty(cb) && activity instanceof LightCordovaActivity) {
                ((LightCordovaActivity) activity).execJs(cb + "({\"resultCode\":\"-1002\",\"resultMsg\":\"未找到可调起的应用\"})");
            }
        }
    }

    static synchronized String takeCallback() {
        String cb = pendingCallback;
        pendingCallback = null;
        return cb;
    }
}
