package com.fenrenix.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.PushServiceReceiver;

public class ConfigUtils {

	/**
	 * 消息展示上报方式，来自meta-data MPUSH_MODE：""或"0"为批量上报展示id，"1"为逐条上报消息状态
	 */
	public static String getMode(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object mode = appInfo.metaData == null ? null : appInfo.metaData.get("MPUSH_MODE");
			return mode == null ? "" : mode.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 被禁用的推送组件(逗号分隔的类名)，统计上报的disable参数
	 */
	public static String getDisabledServices(Context context) {
		Class<?>[] components = {PushService.class, LocalService.class, PushServiceReceiver.class};
		StringBuilder sb = new StringBuilder();
		PackageManager pm = context.getPackageManager();
		for (Class<?> component : components) {
			try {
				int state = pm.getComponentEnabledSetting(new ComponentName(context, component));
				if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
						|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(component.getSimpleName());
				}
			} catch (Exception e) {
				Logger.debug("ConfigUtils", "component state err: " + e.getMessage());
			}
		}
		return sb.toString();
	}
}
