package com.valvabex.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.valvabex.spileboard.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础信息：设备、系统、宿主与SDK版本
 */
public class BaseInfoUtil {

    public static JSONObject build(Context context) {
        JSONObject result = new JSONObject();
        try {
            result.put("platform", "android");
            result.put("osVersion", Build.VERSION.RELEASE);
            result.put("brand", Build.BRAND);
            result.put("model", Build.MODEL);
            result.put("deviceId", DeviceInfoUtil.getDeviceId(context));
            result.put("appPackage", context.getPackageName());
            try {
                result.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            result.put("sdkVersion", context.getString(R.string.paf_build_sdkverson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
