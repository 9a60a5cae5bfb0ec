/*
 * Uploads the "&"-separated message ids stored under mpush_show_id as repeated msgid pairs to
 * /api/s/view/<device id>. PushUtil's push-enabled flag works as a gate: this task clears it
 * before posting, and ShowMessageHandler sets it again after either outcome, so a run while a
 * report is pending does nothing.
 */
package com.fenrenix.push.control;

import android.content.Context;
import android.os.Handler;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class ShowReportTask implements Runnable {
	final Context context;
	final Handler handler;

	ShowReportTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		String showIds = KeyValueStore.get("mpush_show_id");
		if (!StringUtils.isEmpty(showIds) && PushUtil.isPushEnabled()) {
			PushUtil.setPushEnabled(false);
			// For example, "m1&m2" yields two msgid pairs, m1 and m2.
			String[] msgIds = showIds.split("&");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			for (String msgId : msgIds) {
				params.add(new NameValuePair("msgid", msgId));
			}
			String urlPath = String.format(
					"/api/s/view/%s",
					PushUtil.getDeviceId(context));
			String url = PushManager2.buildUrl(context, urlPath);
			Logger.debug(PushManager2.TAG, "展示上报URL:" + url);
			HttpPostRequest httpPostRequest = new HttpPostRequest(url,
					new ShowReportCallback(this, showIds));
			httpPostRequest.post(params);

		}
	}
}
