/*
 * Holds the single process-wide push engine: the push client, a one-slot ping queue drained by a
 * PingQueueWorker thread, and a named local socket used as a lock across processes. handleIntent
 * queues pings and then tries to bind that socket. The caller that binds it starts a "t-read"
 * ReadWorker, which connects and reads while running is true. startNewerSdk releases the lock when
 * a saved package exists, starts that package's service, and posts a delayed RestartPackagesTask
 * on the handler.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;
import android.net.LocalServerSocket;
import android.os.Handler;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 长连接服务目录
 * 
 * 
 */
public class PushEngine {

	static String logTag = "PAPush." + PushEngine.class.getSimpleName();

	private static PushEngine instance = null;

	Context context;

	PushClient pushClient;

	/**
	 * Capacity 1: offer() returns false and drops the command while one ping is still waiting.
	 */
	BlockingQueue<String> pingQueue;

	/**
	 * The ReadWorker loops run while this is true. Only startNewerSdk clears it, which stops the
	 * reader and makes it close the client.
	 */
	boolean running;

	/**
	 * Built with no arguments, so it uses the Looper of the thread that constructs the engine.
	 * Every delayed task posted here runs on that thread.
	 */
	Handler handler = new Handler();

	private LocalServerSocket localServerSocket;

	private PushEngine(Context context) {
		this.context = context;
		this.pushClient = PushClient.create(PushUtil.getDeviceId(context), context, new PushEngineCallback(this, context));
		this.pingQueue = new LinkedBlockingQueue<String>(1);

		// 启动ping队列处理线程
		new Thread(new PingQueueWorker(this, context)).start();
	}

	/**
	 * 仅仅能在主线程中创建实例
	 * 
	 * @param context
	 * @return
	 */
	static synchronized PushEngine getInstance(Context context) {
		if (instance == null) {
			instance = new PushEngine(context);
		}
		return instance;
	}

	/**
	 * 仅仅能在主线程执行
	 * 
	 * @param intent
	 */
	public synchronized void handleIntent(Intent intent) {

		Logger.info(logTag, "initPushSDK");

		// 仅仅只处理命令
		if (intent != null) {

			String cmd = intent.getStringExtra("service-cmd");

			if (cmd != null && cmd.equals("service-ping")) {
				this.pingQueue.offer(cmd);

				PushUtil.getMetaString(context, PushClient.META_KEY);

			} else if (cmd != null && cmd.equals("service-start")) {

				PushUtil.getMetaString(context, PushClient.META_KEY);
			}

		}

		String lockFlag = "";
		try {

			lockFlag = PushUtil.getPushSharedKey(context);

			// Only one holder can bind a given socket name at a time, so binding acts as a lock.
			// If the name is already bound, by another process or by an earlier call here, the
			// constructor throws. The catch then only logs, and no second reader is started.
			localServerSocket = new LocalServerSocket(lockFlag);
			Logger.info(logTag, "initPushSDK new LocalServerSocket");
			running = true;
			// 启动读取线程
			Thread readWorker = new Thread(new ReadWorker(this));
			readWorker.setName("t-read");
			readWorker.start();
		} catch (Exception e) {
			Logger.debug(logTag, String.format("fail to get global lock, %s, retry later", lockFlag));
		}
	}

	/**
	 * 启动新版本SDK，启动成功返回TURE
	 */
	public synchronized boolean startNewerSdk() {

		Logger.info(logTag, "startNewerSdk is executed...>>>");
		boolean flag = false;

		final List<String> packageNames = PushUtil.getScreenNoticePackages(context);
		final String savedPackage = PushUtil.getSavedPackageForUninstall(context);

		// The lock is released only when there is a saved package to hand over to. Clearing
		// running makes ReadWorker leave its loops.
		if (localServerSocket != null && savedPackage != null) {
			try {
				localServerSocket.close();
				localServerSocket = null;
				running = false;
			} catch (IOException e) {
				Logger.error(logTag, "release global lock err: " + e.toString());
				e.printStackTrace();
			}
		}

		if (savedPackage != null) {
			PushUtil.startPushServiceRemote(context, savedPackage);
			flag = true;
		}
		// 3000 ms when no saved package was started, 200 ms when one was.
		int delay = !flag ? 3000 : 200;// 3s || 200ms

		handler.postDelayed(new RestartPackagesTask(this, packageNames, savedPackage), delay);

		return flag;
	}

	/**
	 * 启动talkingdata
	 */
	public synchronized void startTdPushAll() {
		List<String> packageNames = PushUtil.getTalkingDataPackages(context);
		handler.postDelayed(new TdPushTask(this, packageNames), 200);
	}
}
