/*
 * Gets or creates the engine and hands it the service intent. On the first successful run it also
 * pings the service. Errors are logged rather than thrown.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.Logger;

/**
 * service ping任务
 * 
 * 
 */
class ServicePingTask implements Runnable {

	final PushService service;

	final Context appContext;

	final Intent intent;

	ServicePingTask(PushService service, Context appContext, Intent intent) {
		this.service = service;
		this.appContext = appContext;
		this.intent = intent;
	}

	@Override
	public void run() {
		try {
			PushEngine engine = PushEngine.getInstance(appContext);
			engine.handleIntent(intent);
			
			// started becomes true only after handleIntent returns. If an exception comes earlier,
			// the flag stays false and a later run pings again.
			if (!PushService.started) {
				service.ping(appContext);
			}
			PushService.started = true;
		} catch (Throwable e) {
			Logger.error(PushService.TAG, "PushService start ping err: " + e.toString());
		}
	}
}
