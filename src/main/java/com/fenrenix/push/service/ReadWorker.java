/*
 * Runs on the "t-read" thread while the engine is running. When the network is up, it gets a
 * connection, logs the push client in, then reads until running turns false. Each failure is
 * counted in CounterPrefs, and a failure while the network is still up marks the worker as
 * disconnected. Each pass that keeps running sleeps for the delay PushUtil.getRetryDelay gives for
 * the retry count and network state. The client is closed after the loop ends.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.control.PushManager2;
import com.fenrenix.push.control.PushTagEntry;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.NetworkUtil;
import com.fenrenix.push.util.PushUtil;

class ReadWorker implements Runnable {

	final PushEngine engine;

	private int retryCount;

	private PushTagEntry connection;

	/**
	 * Starts true so the first pass fetches a connection. It becomes false after a failure while
	 * the network is still up.
	 */
	private boolean connected;
	
	private int failCount;
	
	ReadWorker(PushEngine engine) {
		this.engine = engine;
		this.retryCount = 0;
		this.connection = null;
		this.connected = true;
		this.failCount = 0;
	}

	@Override
	public void run() {
		Logger.info(PushEngine.logTag, "ReadWorker start read");

		while (engine.running) {

			boolean connect = NetworkUtil.isNetworkConnected(engine.context);
			if (connect) {

				try {
					retryCount += 1;
					
					// After such a failure, passes reuse the old connection while failCount is 1
					// or 2. The third pass makes it 3 > 2 and fetches a fresh one, unless
					// connection is still null, which always forces a fetch.
					if(!connected){
						
						failCount += 1;
						
						if(failCount > 2){
							connected = true;
							failCount = 0;
							Logger.info(PushEngine.logTag, "connet failed up to 3...");
						}
					}
					
					if (connection == null || connected) {
						// 获取可用连接
						connection = PushManager2.syncConnect(engine.context);
					}else{
						Logger.debug(PushEngine.logTag, "not need syncConnect now");
					}
					
					// A successful login resets both counters. A failing login or read throws to
					// the catch below.
					if (connection.isValid()) {
						// 登陆认证
						engine.pushClient.login(connection);
						retryCount = 0;
						failCount = 0;
						// 开始读取数据
						while (engine.running) {
							engine.pushClient.read();
							Logger.info(PushEngine.logTag, "client.read()");
						}
					} else {
						// 认证异常
						Logger.warn(PushEngine.logTag, "ReadWorker loc failed");
					}

				} catch (Throwable e) {
					
					// 数据读取异常
					if(NetworkUtil.isNetworkConnected(engine.context))
					{
						connected = false;
					}
					
					//统计连接失败次数
					int currentcount = (Integer)com.fenrenix.push.util.CounterPrefs.get("mpush_shared_line_error", 0);
					com.fenrenix.push.util.CounterPrefs.put("mpush_shared_line_error",currentcount+1);
					Logger.error(PushEngine.logTag, "ReadWorker read err :" + e.getMessage());
					
				}
			} else {
				// 网络异常
				Logger.warn(PushEngine.logTag, "ReadWorker Network is not connected");
			}

			if (engine.running) {
				try {
					int connetDelayTime = PushUtil.getRetryDelay(retryCount, connect);
					Logger.debug(PushEngine.logTag, "getConnetDelayTime == " + connetDelayTime);
					Thread.sleep(connetDelayTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		engine.pushClient.close();
	}

	
}
