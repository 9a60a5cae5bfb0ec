/*
 * Dispatches worker messages on the worker thread. Code 0 begins the MetaMethod from its bundle, 1
 * ends the one named by its key, 2 runs a sampling tick, and 3 falls through to remove queued
 * ticks; other codes are ignored.
 */
package com.welvilio.interact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class InteractWorkerHandler extends Handler {
	private InteractWorker worker;

	InteractWorkerHandler(InteractWorker interactWorker,
			Looper looper) {
		super(looper);
		worker = interactWorker;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 0:
			Bundle beginData = message.getData();
			if (beginData != null) {
				long beginTimeMs = beginData.getLong("mmTimeMs");
				MetaMethod metaMethod = (MetaMethod) beginData
						.getParcelable("metaMethod");
				worker.beginMetaMethod(beginTimeMs, metaMethod);
			}
			return;
		case 1:
			Bundle endData = message.getData();
			if (endData != null) {

				long endTimeMs = endData.getLong("mmTimeMs");
				String key = endData.getString("mmKey");
				worker.endMetaMethod(endTimeMs, key);
			}
			return;
		case 2:
			worker.scheduleSample();
			return;
		// Leaves the switch and reaches the removal below.
		case 3:
		}
		removeMessages(2);
	}
}
