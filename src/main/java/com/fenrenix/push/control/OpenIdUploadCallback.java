package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;

class OpenIdUploadCallback implements HttpCallback {
	final OpenIdUploadTask task;
	
	OpenIdUploadCallback(OpenIdUploadTask task) {
		this.task = task;
	}

	@Override
	public void requestError(int errorCode, Exception exception) {
		Logger.debug(PushManager2.TAG, exception.getMessage());
	}

	@Override
	public void requestSuccess(String response) {
		Logger.debug(PushManager2.TAG, "setOpenId response = " + response.toString());
		CounterPrefs.put(
				"statis-openId-lastTime",
				System.currentTimeMillis());
		KeyValueStore.remove("mpush_open_id");
	}
}
