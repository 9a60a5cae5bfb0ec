/*
 * Relays the outcome of the ignore-push POST that IgnoreTask sends. Errors are logged, and both
 * errors and successes go to the task's CustomerPushSetCallback when one was given; no local state
 * changes either way.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

class IgnoreCallback implements HttpCallback {
	final IgnoreTask task;

	IgnoreCallback(IgnoreTask task) {
		this.task = task;
	}

	@Override
	public void requestError(int status, Exception e) {
		String msg = e.getMessage();
		Logger.error(PushManager2.TAG, "ignore set err: " + (e.getMessage()));
		if (task.callback != null) {
			task.callback.customerPushSetError(status, msg);
		}
	}

	@Override
	public void requestSuccess(String data) {
		Logger.debug(PushManager2.TAG, "ignore success"+data);
		if (task.callback != null) {
			task.callback.customerPushSetSuccess("ignore success"+data);
		}
	}
}
