package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * 通知点击接收器：将点击转发为CLICK_AFTER广播
 */
public class PushNotificationClickReceiver extends BroadcastReceiver {

	private static final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			handler.post(new ClickForwardRunnable(this, intent, context.getApplicationContext()));
		}
	}
}
