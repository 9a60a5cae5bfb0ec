package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.KeyValueStore;

class UninstallUploadCallback implements HttpCallback {
	final UninstallUploadTask uploader;
	
	UninstallUploadCallback(UninstallUploadTask uploader) {
		this.uploader = uploader;
	}

	@Override
	public void requestError(int errorCode, Exception exception) {
		
	}

	@Override
	public void requestSuccess(String response) {
		KeyValueStore
				.remove("uninstall_package_upload");
	}
}
