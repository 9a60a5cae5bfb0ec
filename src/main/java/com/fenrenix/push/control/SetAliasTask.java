/*
 * Posts the alias for this device and app to the gateway when run. It is queued by
 * PushManager2.setAliasWithCallback, which has already turned a null alias into "" and applied the
 * hourly check, and SetAliasCallback reads alias and callback from this task.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

final class SetAliasTask implements Runnable {
	final String alias;
	final Context context;
	final CustomerPushSetCallback callback;

	SetAliasTask(String alias, Context context, CustomerPushSetCallback callback) {
		this.alias = alias;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("alias", alias));

		// The alias goes in the form body; the path holds the device id and then the app id.
		String urlPath = String.format(
				"/api/dv/%s/alias/%s",
				PushUtil.getDeviceId(context),
				PushUtil.getAppId(context));
		String url = PushManager2.buildUrl(context, urlPath);
		HttpPostRequest httpPostRequest = new HttpPostRequest(url,
				new SetAliasCallback(this));
		httpPostRequest.post(params);
	}
}
