package com.pingan.caiku.common.util;

import android.content.Context;

import com.garnonia.caiku.common.util.DeviceInfoUtil;

/**
 * 网络状态
 */
public class NetWorkUtil {

    public static boolean isNetworkConnected(Context context) {
        return DeviceInfoUtil.isNetworkConnected(context);
    }
}
