package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.Logger;

final class LocationUploadCallback implements HttpCallback {
	@Override
	public void requestError(int errorCode, Exception exception) {
		Logger.error(PushManager2.TAG, "upload location err: " + errorCode, exception);
	}

	@Override
	public void requestSuccess(String content) {
		Logger.info(PushManager2.TAG, "upload location done: " + content);
	}
}
