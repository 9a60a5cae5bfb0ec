package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class OpenIdUploadTask implements Runnable {
	final Context context;
	
	OpenIdUploadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String openIds = KeyValueStore
				.getString("mpush_open_id");
		if(StringUtils.isEmpty(openIds)){
			return;
		}
		String[] openIdValues = openIds.split("&");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String openId : openIdValues) {
			params.add(new NameValuePair("msgid", openId));
		}
		
		String execPath = String.format(
				"/api/s/read/%s",
				PushUtil.getDeviceId(context));
		String url = PushManager2.buildUrl(context, execPath);
		Logger.debug(PushManager2.TAG, "setOpenId=" + url);
		HttpPostRequest httpPostRequest = new HttpPostRequest(url,
				new OpenIdUploadCallback(this));
		httpPostRequest.post(params);
	}
	
}
