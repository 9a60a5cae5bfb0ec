/*
 * Decides whether the guide screen should be shown by comparing a float stored in a preferences
 * file with the current guide version, 1.0, while setGuideShowLog writes that version so later
 * checks return false. The preferences wrapper is created lazily on the first call of either
 * method and then cached statically, so it is built from the context passed on that first call.
 */
package com.pingan.caiku.common.util;

import android.content.Context;

import com.garnonia.caiku.common.util.LogUtil;

/**
 * 用于判断引导页的版本号
 */

public class GuideUtil {
    private static final String SP_NAME                   = "sp_guide_control";
    private static final String SP_KEY_LAST_SHOW_GUIDE_VERSION = "sp_guide_last_version";
    private static LogUtil log = new LogUtil(GuideUtil.class.getSimpleName());
    private static SharedPreferenceUtil sp;

    /**
     * 根据记录的版本号判断是否需要显示引导页
     * @param context 上下文
     * @return 是否显示引导页
     */
    public static boolean isShowGuide(Context context) {
        // A missing key reads as 0.0, which is below 1.0, so the guide shows when no version has
        // been stored yet.
        float lastVersion = getSp(context).get(SP_KEY_LAST_SHOW_GUIDE_VERSION, 0.0f);

        float curVersion = 1.0f;

        log.d("-->判断是否展示引导页:");
        log.d("上次展示版本号: " + lastVersion);
        log.d("当前引导版本号: "+ curVersion);

        // Strict less-than: once 1.0 is stored this is false, and raising curVersion above the
        // stored value makes the guide show again.
        if(lastVersion < curVersion) {
            return true;
        }else {
            return false;
        }
    }

    public static void setGuideShowLog(Context context) {
        float lastVersion = 1.0f;
        getSp(context).set(SP_KEY_LAST_SHOW_GUIDE_VERSION, lastVersion);
    }

    private static SharedPreferenceUtil getSp(Context context) {
        if(sp == null) {
            sp = new SharedPreferenceUtil(context, SP_NAME);
        }

        return sp;
    }
}
