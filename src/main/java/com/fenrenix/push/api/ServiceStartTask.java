package com.fenrenix.push.api;

import android.content.Context;

import com.fenrenix.push.control.PushManager2;

final class ServiceStartTask implements Runnable{
	final Context context;
	
	ServiceStartTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		boolean networkOk = PushManager2.syncConnect(context).isValid();
		if (networkOk) {
			PushManager2.uploadStatisticsOnly(context);
			PushManager2.uploadStatistics(context,false);
		}
	}
	
}
