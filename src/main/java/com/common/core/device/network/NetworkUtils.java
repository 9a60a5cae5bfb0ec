package com.common.core.device.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * @return 当前网络类型，如 "WIFI"、"MOBILE(LTE)"；无网络为 "NONE"，无法获取为 "UNKNOWN"
     */
    public static String getNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            String subtype = info.getSubtypeName();
            return subtype == null || subtype.isEmpty() ? info.getTypeName() : info.getTypeName() + "(" + subtype + ")";
        } catch (SecurityException e) {
            return "UNKNOWN";
        }
    }
}
