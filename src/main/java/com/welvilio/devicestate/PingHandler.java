/*
 * Drives the periodic wifi signal check: each message with code 1 calls checkWifiSignal and
 * schedules the next one after AgentConfig's ping interval.
 */
package com.welvilio.devicestate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvilio.core.AgentConfig;

public final class PingHandler extends Handler
{
	private NetworkMonitor monitor;

	private PingHandler(NetworkMonitor networkMonitor, Looper looper)
	{
		super(looper);
		monitor = networkMonitor;
	}

	PingHandler(NetworkMonitor networkMonitor, Looper looper, byte unused)
	{
		this(networkMonitor, looper);
	}

	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		default:
			super.handleMessage(msg);
			break;
		case 1:
			// Dropping pending duplicates keeps one tick queued even after repeated start calls.
			removeMessages(1);
			monitor.checkWifiSignal();
			sendEmptyMessageDelayed(1, AgentConfig.getInstance().getPingIntervalMs());
		}
	}
}
