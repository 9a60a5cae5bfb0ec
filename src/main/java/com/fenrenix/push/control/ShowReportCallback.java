/*
 * Turns the show-report reply into a message for ShowReportTask's handler: code 4 on failure, or
 * code 3 carrying the ids that were sent on success.
 */
package com.fenrenix.push.control;

import android.os.Message;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.Logger;

class ShowReportCallback implements HttpCallback {
	final ShowReportTask task;
	final String showIds;

	ShowReportCallback(ShowReportTask task, String showIds) {
		this.task = task;
		this.showIds = showIds;
	}

	@Override
	public void requestError(int status, Exception e) {
		task.handler.sendEmptyMessage(4);
		Logger.error(PushManager2.TAG, e.getMessage());
	}

	@Override
	public void requestSuccess(String data) {
		// Records the time of the last successful report under statics-showId-lastTime.
		CounterPrefs.put("statics-showId-lastTime", System.currentTimeMillis());
		Message message = new Message();
		message.what = 3;
		// The joined string is passed back as sent, so the handler can cut exactly these ids from
		// the stored list.
		message.obj = showIds;
		task.handler.sendMessage(message);
		Logger.debug(PushManager2.TAG, "msg show upload success ...");

	}
}
