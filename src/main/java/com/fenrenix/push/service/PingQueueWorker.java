/*
 * Runs forever on its own thread and takes commands from the engine's ping queue one at a time.
 * Each "service-ping" pings the push client and then sends statistics.
 */
package com.fenrenix.push.service;

import android.content.Context;

import com.fenrenix.push.control.PushManager2;
import com.fenrenix.push.util.Logger;

class PingQueueWorker implements Runnable {

	final PushEngine engine;

	final Context context;

	PingQueueWorker(PushEngine engine, Context context) {
		this.engine = engine;
		this.context = context;
	}

	@Override
	public void run() {
		while (true) {
			try {

				// take() blocks until handleIntent offers a command. The queue holds one entry, so
				// a ping that arrives while another is still pending is not queued.
				String cmd = engine.pingQueue.take();

				if ("service-ping".equals(cmd)) {
					engine.pushClient.ping();
					//开始发统计
					PushManager2.setStatistics(context);
				}

			} catch (Throwable e) {
				// Any failure is only logged, and the loop goes on to the next take.
				Logger.error(PushEngine.logTag, e.getMessage());
			}
		}
	}
}
