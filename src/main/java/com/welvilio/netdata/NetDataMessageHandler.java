/*
 * Runs on the given looper and routes each message to its NetDataHandler: code 0 to the DNS
 * handler, code 1 to the socket handler, other codes ignored.
 */
package com.welvilio.netdata;

import android.os.Looper;
import android.os.Message;

import com.welvilio.agent.android.util.LooperHandler;

final class NetDataMessageHandler extends LooperHandler {
	private NetDataHandler owner;

	public NetDataMessageHandler(NetDataHandler owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 0) {
			this.owner.handleDnsEvent(msg.obj);
		} else if (msg.what == 1) {
			this.owner.handleSocketEvent(msg.obj);
		}
	}
}
