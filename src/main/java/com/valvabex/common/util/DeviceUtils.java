package com.valvabex.common.util;

import android.content.Context;

import com.garnonia.caiku.common.util.DeviceInfoUtil;

/**
 * Device id for the SDK: the host's {@link DeviceInfoUtil#getDeviceId(Context)} (IMEI, else ANDROID_ID).
 */
public class DeviceUtils {
    public static String getDeviceId(Context context) {
        return DeviceInfoUtil.getDeviceId(context);
    }
}
