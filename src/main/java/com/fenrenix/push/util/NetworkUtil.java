package com.fenrenix.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

	private static NetworkInfo activeNetwork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			return cm == null ? null : cm.getActiveNetworkInfo();
		} catch (Exception e) {
			Logger.warn("NetworkUtil", "get network info err: " + e.getMessage());
			return null;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isAvailable();
	}

	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 运营商名称
	 */
	public static String getOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String operator = tm == null ? null : tm.getNetworkOperatorName();
			return StringUtils.isEmpty(operator) ? "unknown" : operator;
		} catch (Exception e) {
			return "unknown";
		}
	}

	/**
	 * 网络类型：wifi、移动网络子类型(如LTE)或none
	 */
	public static String getNetworkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String subtype = info.getSubtypeName();
		if (StringUtils.isEmpty(subtype)) {
			subtype = info.getTypeName();
		}
		return StringUtils.isEmpty(subtype) ? "mobile" : subtype;
	}
}
