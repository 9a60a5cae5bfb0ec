/*
 * Handles a package-removed intent. If the removed package is in PushUtil.receiverPackages and
 * this app is the configured uninstall-report package, it records the name through
 * PushManager2.saveUninstallPackage, which then triggers the upload.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

final class UninstallReceiverTask implements Runnable {

	final Intent intent;

	final Context appContext;

	UninstallReceiverTask(Intent intent, Context appContext) {
		this.intent = intent;
		this.appContext = appContext;
	}

	@Override
	public void run() {
		// Drops the "package:" prefix, as handlePackageRemoved does.
		final String packageName = intent.getDataString().substring(8);
		
		Logger.info(PushManager2.logTag, "发现被卸载的应用包名是:" + packageName);
		
		if (PushUtil.receiverPackages != null && !StringUtils.isEmpty(packageName) && PushUtil.receiverPackages.contains(packageName)) {
			// 检查是否为统计应用
			String certain_package = PushUtil.getUninstallReportPackage(appContext);
			// Only when this app's own package name equals the configured report package is the
			// removal saved.
			if (!certain_package.isEmpty() && certain_package.equals(appContext.getApplicationInfo().packageName)) {
				PushManager2.saveUninstallPackage(appContext, packageName);
			}
		}
	}
}
