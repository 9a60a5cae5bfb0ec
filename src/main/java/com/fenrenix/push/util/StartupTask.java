/*
 * Runnable that runs PushUtil's boot-permission check and then its service-export check for the
 * given context.
 */
package com.fenrenix.push.util;

import android.content.Context;

final class StartupTask implements Runnable {

    final Context context;

    StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        PushUtil.checkBootPermission(context);
        PushUtil.checkServiceExported(context);
    }
}
