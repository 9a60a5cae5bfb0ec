/*
 * Reads version data from the package manager: the integer versionCode for a given package or for
 * this app, and the versionName for this app. Each method catches a package that is not found,
 * logs it, and returns 0 for the code or null for the name.
 */
package com.pingan.caiku.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.garnonia.caiku.common.util.LogUtil;

/**
 * 版本信息获取工具类
 */
public class VersionUtil {
    /**
     * This is the same value the getVersion methods return when the package lookup fails.
     */
    public static final int     DEFAULT_APP_VERSION = 0;
    private static LogUtil      log                 = new LogUtil(VersionUtil.class.getSimpleName());

    public static int getVersion(Context context, String appPackageName) {
        int version = 0;

        try {
            // Flags 0 requests no extra package details, and only the version fields are read.
            PackageInfo pi = context.getPackageManager().getPackageInfo(appPackageName,
                    0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            log.e("获取App版本号失败!", e);
        }

        return version;
    }

    public static int getVersion(Context context) {
        int version = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            version = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            log.e("获取App版本号失败!", e);
        }

        return version;
    }

    /**
     * Returns null, not an empty string, when the lookup fails.
     */
    public static String getVersionName(Context context) {
        String version = null;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            log.e("获取App版本名字失败！", e);

        }

        return version;
    }
}
