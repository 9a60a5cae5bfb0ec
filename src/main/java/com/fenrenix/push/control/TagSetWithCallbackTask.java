/*
 * Runs PushManager2.setTags work as a queued task that calls syncTags with the caller's callback,
 * so syncTags's RuntimeException for an empty tag list is thrown inside this task.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;

final class TagSetWithCallbackTask implements Runnable {
	final Context context;
	final boolean enable;
	final CustomerPushSetCallback callback;
	final String[] tags;

	TagSetWithCallbackTask(Context context, boolean enable,
                           CustomerPushSetCallback callback, String[] tags) {
		this.context = context;
		this.enable = enable;
		this.callback = callback;
		this.tags = tags;
	}

	@Override
	public void run() {
		PushManager2.syncTags(context, enable, callback, tags);
	}
}
