package com.fenrenix.push.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.UUID;

/**
 * 设备ID：首次生成后保存，之后保持不变
 */
public class DeviceIdHelper {

	private static final String PREFS = "mpush_device_prefs";

	private static final String KEY = "mpush_device_id";

	public static synchronized String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String deviceId = prefs.getString(KEY, null);
		if (StringUtils.isEmpty(deviceId)) {
			deviceId = PushUtil.md5Hex(UUID.randomUUID().toString() + System.currentTimeMillis());
			prefs.edit().putString(KEY, deviceId).commit();
		}
		return deviceId;
	}
}
