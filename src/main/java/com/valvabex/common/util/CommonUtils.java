package com.valvabex.common.util;

import android.content.Context;

/**
 * 容器公用状态与工具
 */
public class CommonUtils {

    /**
     * 运行时权限请求已得到回应
     */
    public static boolean permissionGranted = false;

    public static void showToast(Context context, String text, int duration) {
        ToastUtil.show(context, text, duration);
    }
}
