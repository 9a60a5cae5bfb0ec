package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.util.ValueCallback2;

final class LocationChangeListener implements ValueCallback2{
	final Context context;
	
	LocationChangeListener(Context context) {
		this.context = context;
	}

	@Override
	public void onLocation(String accuracy, String location) {
		TaskExecutor.execute(new LocationUploadTask(this, location, accuracy));
	}
	
	
}
