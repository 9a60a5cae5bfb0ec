/*
 * Sends the ignore-push flag for this device and app to the gateway when run, as queued by
 * PushManager2.setIgnorePush. IgnoreCallback reads this task's callback field to report the reply.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

final class IgnoreTask implements Runnable {
	final boolean enable;
	final Context context;
	final CustomerPushSetCallback callback;

	IgnoreTask(boolean enable, Context context, CustomerPushSetCallback callback) {
		this.enable = enable;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The server flag is "1" when pushes should be ignored and "0" to receive them again.
		params.add(new NameValuePair("ignore", enable ? "1" : "0"));
		// The path carries the device id and then the app id.
		String urlPath = String.format("/api/dv/%s/%s/ignore",
				PushUtil.getDeviceId(context),
				PushUtil.getAppId(context));
		String url = PushManager2.buildUrl(context, urlPath);
		HttpPostRequest postRequest = new HttpPostRequest(url,
				new IgnoreCallback(this));
		postRequest.post(params);
	}
}
