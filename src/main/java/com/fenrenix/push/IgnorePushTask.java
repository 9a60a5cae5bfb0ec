/*
 * Deferred push mode switch that forwards its boolean unchanged to PushAppHelper.setPushMode with
 * PushManager.ctx.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;

final class IgnorePushTask implements Runnable {
    final boolean ignore;

    IgnorePushTask(boolean ignore) {
        this.ignore = ignore;
    }


    @Override
    public void run() {
        PushAppHelper.setPushMode(PushManager.ctx, ignore);
    }
}
