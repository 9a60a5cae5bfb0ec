/*
 * Handles the reply to SetAliasTask's POST and passes errors and successes to the task's optional
 * callback.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.Logger;

class SetAliasCallback implements HttpCallback {
	final SetAliasTask task;

	SetAliasCallback(SetAliasTask task) {
		this.task = task;
	}

	@Override
	public void requestError(int status, Exception e) {
		Logger.error(PushManager2.TAG, e.getMessage());
		String msg = e.getMessage();
		if (task.callback != null) {
			task.callback.customerPushSetError(status, msg);
		}
	}

	@Override
	public void requestSuccess(String data) {
		Logger.debug(PushManager2.TAG, "alias success");
		// The alias is saved only on success, so setAliasWithCallback skips the same alias within
		// the hour but retries after a failure.
		CounterPrefs.put("mpush_shared_alias", task.alias);
		if (task.callback != null) {
			task.callback.customerPushSetSuccess("set alias response is:" + data);
		}
	}
}
