package com.fenrenix.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;

/**
 * 应用进程内的常驻服务：被推送拉起时恢复本应用保存的本地推送定时
 */
public class LocalService extends Service {

	private static final String TAG = "PAPush." + LocalService.class.getSimpleName();

	private static boolean restored = false;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!restored) {
			try {
				KeyValueStore.init(getApplicationContext());
				PushServiceManager.getInstance(getApplicationContext()).restoreLocalPushes();
				restored = true;
			} catch (Throwable t) {
				Logger.error(TAG, "restore local push err: " + t);
			}
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder(this);
	}
}
