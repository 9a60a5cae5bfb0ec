package com.fenrenix.push.control;

import android.content.Context;

final class NoDisturbSyncTask implements Runnable {

	final Context context;

	NoDisturbSyncTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		PushManager2.uploadBasicInfo(context);
	}

}
