/*
 * Marks the one-time device statistics upload as done on success; failures are only logged, so
 * uploadStatisticsOnly queues it again later.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;

class StatisticsCallback implements HttpCallback {
	final StatisticsTask task;

	StatisticsCallback(StatisticsTask task) {
		this.task = task;
	}

	@Override
	public void requestError(int status, Exception e) {
		Logger.error(PushManager2.TAG, e.getMessage());
	}

	@Override
	public void requestSuccess(String data) {
		KeyValueStore.put("mpush_statis_only", "true");

	}
}
