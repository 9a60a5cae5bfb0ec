/*
 * Starts PushService through an explicit Intent, attaching the given command under "service-cmd"
 * only when it is non-empty. Any Throwable from the start is logged and swallowed, so callers get
 * no error.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.StringUtils;

/**
 * PushService服务启动类<br>
 * 
 */
public class ServiceEventLogger {
	private static String TAG = ServiceEventLogger.class.getName();

	/**
	 * 服务开启<br>
	 * 启动PushService服务
	 * 
	 * @param context
	 * @param cmd
	 *            (当前启用服务——传入空值，则不附带命令)
	 */
	public static void startPushService(Context context, String cmd) {
		Logger.debug(TAG, "ServiceUtil.start() is executed... ");

		try {
			Intent it = new Intent(context, PushService.class);

			if (!(StringUtils.isEmpty(cmd))) {
				it.putExtra("service-cmd", cmd);
			}

			Logger.debug(TAG, "PushService is started... ");

			// startService only queues the request and returns, so the debug log above marks a
			// request, not a running service.
			context.startService(it);
		} catch (Throwable e) {
			Logger.error(TAG, "start service err" + e.toString());
		}
	}
}
