package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.Logger;

final class BasicInfoUploadCallback implements HttpCallback {
	@Override
	public void requestError(int errorCode, Exception exception) {
		Logger.error(PushManager2.TAG, "upload basic info err: " + errorCode, exception);
	}

	@Override
	public void requestSuccess(String content) {
		Logger.info(PushManager2.TAG, "upload basic info done: " + content);
		CounterPrefs.put(
				"statis-set-lastTime",
				System.currentTimeMillis());
		CounterPrefs.put("mpush_shared_line_error", 0);
	}
}
