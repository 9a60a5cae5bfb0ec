/*
 * Posted 200 ms after startTdPushAll. For every listed package except this app, it starts that
 * package's TalkingData services and logs each start.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 拉起TDPush
 * 
 * 
 */
class TdPushTask implements Runnable {

	final PushEngine engine;

	final List packageNames;

	TdPushTask(PushEngine engine, List packageNames) {
		this.engine = engine;
		this.packageNames = packageNames;
	}

	@Override
	public void run() {
		Iterator iterator = packageNames.iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			if (packageName.equals(engine.context.getPackageName())) {
				continue;
			} else {
				PushUtil.startAllTalkingDataServices(engine.context, packageName);
				Logger.info(PushEngine.logTag, "startTdPush() executed...");
			}
		}
	}
}
