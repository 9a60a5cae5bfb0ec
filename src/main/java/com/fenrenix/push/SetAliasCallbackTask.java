/*
 * Deferred alias assignment with a callback. It forwards the alias and callback to
 * PushManager2.setAliasWithCallback, using the context PushManager holds when the task runs.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class SetAliasCallbackTask implements Runnable {
    final String alias;
    final CustomerPushSetCallback callback;

    SetAliasCallbackTask(String alias, CustomerPushSetCallback callback) {
        this.alias = alias;
        this.callback = callback;
    }


    @Override
    public void run() {
        PushManager2.setAliasWithCallback(PushManager.ctx, alias, callback);
    }
}
