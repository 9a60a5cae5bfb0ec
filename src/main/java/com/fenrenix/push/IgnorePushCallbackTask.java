/*
 * Deferred push switch: when run, it passes its boolean unchanged, along with the callback, to
 * PushAppHelper.setPushEnabledWithCallback, reading PushManager.ctx only at that moment.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class IgnorePushCallbackTask implements Runnable {
    final boolean ignore;
    final CustomerPushSetCallback callback;

    IgnorePushCallbackTask(boolean ignore, CustomerPushSetCallback callback) {
        this.ignore = ignore;
        this.callback = callback;
    }


    @Override
    public void run() {
        PushAppHelper.setPushEnabledWithCallback(PushManager.ctx, ignore, callback);
    }
}
