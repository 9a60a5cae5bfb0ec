package com.fenrenix.push.control;

import android.content.Context;
import android.os.Handler;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

final class AuthSmsTask implements Runnable {
	final String mobile;
	final int time;
	final Context context;
	final Handler handler;
	
	AuthSmsTask(String mobile, int time, Context context, Handler handler) {
		this.mobile = mobile;
		this.time = time;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new NameValuePair("mobile", mobile));
		params.add(new NameValuePair("time", String.valueOf(time)));
		String appid = PushUtil.getAppId(context);
		String execPath = String
				.format("/api/dv/%s/%s/authsms",
						PushUtil.getDeviceId(context), appid);
		String url = PushManager2.buildUrl(context, execPath);
		HttpPostRequest httpPostRequest = new HttpPostRequest(url,
				new AuthSmsResponseCallback(this));
		httpPostRequest.post(params);
	}
	
}
