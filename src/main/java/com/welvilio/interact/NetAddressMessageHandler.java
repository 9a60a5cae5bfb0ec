/*
 * Runs on the NetAddressHandler thread. Message 1 carries a URL and message 2 a URI in obj, with
 * the interaction id and method in the bundle. The address is resolved here and then recorded as a
 * URL begin, so the recorded thread info names this thread; other codes are ignored.
 */
package com.welvilio.interact;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvilio.url.UrlResolver;

import java.net.URI;
import java.net.URL;

final class NetAddressMessageHandler extends Handler {
	NetAddressMessageHandler(NetAddressHandler owner, Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			URL url = (URL) message.obj;
			String resolved = UrlResolver.getInstance().resolveUrl(url);
			Bundle data = message.getData();
			String interactId = data.getString("interact");
			String method = data.getString("method");
			InteractCollector.recordInteractWithUrl(interactId, method, resolved);
		} else if (message.what == 2) {
			URI uri = (URI) message.obj;
			String resolved = UrlResolver.getInstance().resolveUri(uri);
			Bundle data = message.getData();
			String interactId = data.getString("interact");
			String method = data.getString("method");
			InteractCollector.recordInteractWithUrl(interactId, method, resolved);
		}
	}
}
