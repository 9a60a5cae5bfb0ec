package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

final class UninstallUploadTask implements Runnable{
	
	final Context context;
	
	UninstallUploadTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		String pkgList = KeyValueStore
				.getString("uninstall_package_upload");
		if (StringUtils.isEmpty(pkgList)){
			return;
		}
		
		String[] pkgs = pkgList.split("&");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		for (String name : pkgs) {
			params.add(new NameValuePair("appname", name));
		}
		params.add(new NameValuePair("app", PushUtil.getAppId(context)));
		
		String execPath = String.format(
				"/api/dv/%s/uninstall",
				PushUtil.getDeviceId(context));
		String url = PushManager2.buildUrl(context, execPath);
		HttpPostRequest httpPostRequest = new HttpPostRequest(url,
				new UninstallUploadCallback(this));
		httpPostRequest.post(params);
	}
	
	
}
