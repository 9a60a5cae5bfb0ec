/*
 * Returns the device's SDK level, and the telephony device id read from the TelephonyManager
 * system service through the application context.
 */
package com.pingan.caiku.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class YcDeviceUtil {

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Only the lint warning is suppressed, so the caller must hold the phone-state permission, or
     * getDeviceId throws SecurityException.
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }
}
