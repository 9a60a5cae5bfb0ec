/*
 * Runnable that starts the push service with the "service-ping" command through
 * PushManager2.pingService.
 */
package com.fenrenix.push.service;

import android.content.Context;

/**
 * service复活任务
 * 
 * 
 */
class ServiceReviveTask implements Runnable {

	final PushServiceReceiver receiver;

	final Context context;

	ServiceReviveTask(PushServiceReceiver receiver, Context context) {
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void run() {

		PushManager2.pingService(context);
	}
}
