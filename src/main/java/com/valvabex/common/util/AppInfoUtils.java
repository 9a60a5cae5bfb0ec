package com.valvabex.common.util;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 宿主应用信息：名称、包名、版本
 */
public class AppInfoUtils {

    public static Object getAppInfo(Application application) {
        JSONObject info = new JSONObject();
        try {
            PackageManager pm = application.getPackageManager();
            info.put("appName", application.getApplicationInfo().loadLabel(pm).toString());
            info.put("packageName", application.getPackageName());
            try {
                PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
                info.put("versionName", pi.versionName);
                info.put("versionCode", pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
