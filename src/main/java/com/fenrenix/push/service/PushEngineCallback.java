/*
 * Handles each intent from the push client in two steps. It first starts the push service of the
 * intent's target package, then broadcasts the intent 200 ms later on the engine's handler thread.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.PushUtil;

class PushEngineCallback implements IntentListener {

	final PushEngine engine;

	final Context context;

	PushEngineCallback(PushEngine engine, Context context) {
		this.engine = engine;
		this.context = context;
	}

	@Override
	public void onIntent(final Intent intent) {
		PushUtil.startPushService(context, intent.getPackage());
		engine.handler.postDelayed(new IntentDispatchTask(this, intent), 200);
	}

}
