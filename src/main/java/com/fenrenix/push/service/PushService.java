package com.fenrenix.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

/**
 * 长连接服务，运行在":push"进程<br>
 * 收到的命令(service-start/service-ping)交给PushEngine处理，并用闹钟定时唤醒自己保持长连接
 */
public class PushService extends Service {

	static String TAG = "PAPush." + PushService.class.getSimpleName();

	/** 心跳闹钟间隔 */
	private static final long PING_INTERVAL = 270 * 1000L;

	static boolean started = false;

	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		Logger.info(TAG, "PushService onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.post(new ServicePingTask(this, getApplicationContext(), intent));
		String cmd = intent == null ? null : intent.getStringExtra("service-cmd");
		if ("service-ping".equals(cmd) && started) {
			// 心跳闹钟到点后重新定时
			ping(getApplicationContext());
		} else if ("service-start".equals(cmd)) {
			handler.post(handOverTask);
		}
		return START_STICKY;
	}

	/**
	 * 有更新版本SDK的应用时把长连接交给它，否则拉起TalkingData的推送服务
	 */
	private final Runnable handOverTask = new Runnable() {
		@Override
		public void run() {
			try {
				PushEngine engine = PushEngine.getInstance(getApplicationContext());
				if (engine.startNewerSdk()) {
					engine.pushClient.close();
				} else {
					engine.startTdPushAll();
				}
			} catch (Throwable e) {
				Logger.error(TAG, "PushService hand over err: " + e.toString());
			}
		}
	};

	/**
	 * 定时唤醒服务(service-ping)，发送心跳
	 */
	void ping(Context context) {
		PushUtil.scheduleServicePing(context, PING_INTERVAL);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new PushServiceBinder(this);
	}
}
