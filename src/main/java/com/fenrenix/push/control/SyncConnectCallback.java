/*
 * Parses the reply to PushManager2.syncConnect into the PushTagEntry that method returns, and
 * records that the client has connected.
 */
package com.fenrenix.push.control;

import com.fenrenix.push.net.HttpCallback;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;

final class SyncConnectCallback implements HttpCallback {
	final PushTagEntry result;

	SyncConnectCallback(PushTagEntry tagEntry) {
		this.result = tagEntry;
	}

	@Override
	public void requestError(int statusCode, Exception e) {
		e.printStackTrace();
	}

	@Override
	public void requestSuccess(String message) {
		Logger.info(PushManager2.TAG, "syncConnect == " + message);
		String[] splitStr = message.split(":");
		// Only a reply that splits into exactly two parts, such as "vip:3", fills name and count
		// and stores Client-Inited. A count that is not numeric makes Integer.valueOf throw
		// NumberFormatException before the flag is written.
		if (splitStr.length == 2) {
			result.name = splitStr[0];
			result.count = Integer.valueOf(splitStr[1]);
			KeyValueStore.put("Client-Inited", "true");
		}
	}
}
