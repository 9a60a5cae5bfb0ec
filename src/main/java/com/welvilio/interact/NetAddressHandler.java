/*
 * Owns a background thread that resolves URLs and URIs posted from the main thread. The thread
 * starts in the constructor; if starting fails, mHandler stays null and send drops every message.
 */
package com.welvilio.interact;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

/**
 * URL, URI 处理类
 * @api
 */
public class NetAddressHandler {
	private HandlerThread mHandlerThread = null;
	private Handler mHandler = null;
	private Logger mLogger = null;

	/** 构造函数:启动处理线程 */
	private NetAddressHandler() {
		mHandlerThread = new HandlerThread("INetAddressHandlerThread");
		mLogger = LogManager.getLogger();
		try {
			if (!mHandlerThread.isAlive()) {
				mHandlerThread.start();
				mHandler = new NetAddressMessageHandler(this, mHandlerThread.getLooper());
			}
		} catch (Exception e) {
			mLogger.error("INetAddressHandlerThread startHandlerThread", e);
		}
	}

	NetAddressHandler(byte unused) {
		this();
	}

	/** 停止线程 */
	public final void stop() {
		// Quitting discards queued messages, and clearing the field makes a second stop do
		// nothing.
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
	}

	public final void send(Message message) {
		if (mHandler != null) {
			mHandler.sendMessage(message);
		}
	}
}
