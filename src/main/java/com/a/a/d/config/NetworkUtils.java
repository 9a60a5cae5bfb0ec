package com.a.a.d.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtils {

	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			return manager == null ? null : manager.getActiveNetworkInfo();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 网络类型 (sent as "nt"): "WIFI", the mobile subtype name (e.g. "LTE"), or null when offline.
	 */
	public static String getNetworkId(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return null;
		}
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && info.getSubtypeName() != null
				&& info.getSubtypeName().length() > 0) {
			return info.getSubtypeName();
		}
		return info.getTypeName();
	}
}
