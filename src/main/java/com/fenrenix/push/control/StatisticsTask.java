/*
 * Collects OS, manufacturer, brand and model, screen, language, country, time zone and package
 * name, and posts them to /api/statis/<device id>/<app id>, as queued by
 * PushManager2.uploadStatisticsOnly. StatisticsCallback records success so the task is not queued
 * again.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.DeviceInfo;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

final class StatisticsTask implements Runnable {
	final Context context;

	StatisticsTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		// The app id is read once and used both as a parameter and in the path.
		String appId = PushUtil.getAppId(context);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("app", appId));
		params.add(new NameValuePair("os", "android"));
		params.add(new NameValuePair("ver", DeviceInfo.getOsVersion()));
		params.add(new NameValuePair("made", DeviceInfo.getManufacturer()));
		// Brand and model share one value joined by "@"; brand "B" with model "M1" gives "B@M1".
		params.add(new NameValuePair("brand", DeviceInfo.getBrand() + "@" + DeviceInfo.getModel()));
		// screen
		params.add(new NameValuePair("screen", DeviceInfo.getScreenResolution(context)));
		// lang
		params.add(new NameValuePair("lang", DeviceInfo.getLanguage(context)));
		// // country
		params.add(new NameValuePair("country", DeviceInfo.getCountry(context)));
		// // zone
		params.add(new NameValuePair("zone", DeviceInfo.getTimeZone(context)));
		params.add(new NameValuePair("bundle", context.getPackageName()));
		String urlPath = String.format("/api/statis/%s/%s", PushUtil.getDeviceId(context),
				appId);
		String url = PushManager2.buildUrl(context, urlPath);
		HttpPostRequest httpPostRequest = new HttpPostRequest(url,
				new StatisticsCallback(this));
		httpPostRequest.post(params);

	}
}
