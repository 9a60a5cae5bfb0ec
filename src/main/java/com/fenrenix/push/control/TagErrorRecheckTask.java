/*
 * Queued by PushManager2.setStatistics to retry, without a callback, every tag still marked as
 * pending.
 */
package com.fenrenix.push.control;

import android.content.Context;

final class TagErrorRecheckTask implements Runnable {
	final Context context;

	TagErrorRecheckTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		PushManager2.recheckTagErrors(context);
	}

}
