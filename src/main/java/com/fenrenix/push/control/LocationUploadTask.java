package com.fenrenix.push.control;

final class LocationUploadTask implements Runnable {

	final LocationChangeListener listener;
	final String value, key;

	LocationUploadTask(LocationChangeListener locationKeyValueListener,
			String value, String key) {
		this.listener = locationKeyValueListener;
		this.value = value;
		this.key = key;
	}

	@Override
	public void run() {
		PushManager2.uploadLocation(listener.context, value, key);
	}

}
