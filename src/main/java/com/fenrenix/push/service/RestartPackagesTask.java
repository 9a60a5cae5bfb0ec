/*
 * Posted by startNewerSdk. It starts the push service of each listed package except this app and
 * the saved package, whose service startNewerSdk already started directly.
 */
package com.fenrenix.push.service;

import com.fenrenix.push.util.PushUtil;

import java.util.Iterator;
import java.util.List;

class RestartPackagesTask implements Runnable {

	final PushEngine engine;

	final List packageNames;

	final String savedPackage;

	RestartPackagesTask(PushEngine engine, List packageNames, String savedPackage) {
		this.engine = engine;
		this.packageNames = packageNames;
		this.savedPackage = savedPackage;
	}

	@Override
	public void run() {
		Iterator iterator = packageNames.iterator();
		while (iterator.hasNext()) {
			String packageName = (String) iterator.next();
			// A null savedPackage never equals a name, so only this app is skipped then.
			if (packageName.equals(engine.context.getPackageName()) || packageName.equals(savedPackage)) {
				continue;
			} else {
				PushUtil.startPushService(engine.context, packageName);
			}
		}
	}
}
