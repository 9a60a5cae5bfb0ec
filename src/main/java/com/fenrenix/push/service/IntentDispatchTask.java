/*
 * Sends one intent received by the push client as a broadcast through IntentHandler, using the
 * context held by the callback that created this task.
 */
package com.fenrenix.push.service;

import android.content.Intent;

import com.fenrenix.push.util.IntentHandler;

class IntentDispatchTask implements Runnable {

	final PushEngineCallback outer;

	final Intent intent;

	IntentDispatchTask(PushEngineCallback outer, Intent intent) {
		this.outer = outer;
		this.intent = intent;
	}

	@Override
	public void run() {
		IntentHandler.sendBroadcastToPackage(outer.context, intent);
	}
}
