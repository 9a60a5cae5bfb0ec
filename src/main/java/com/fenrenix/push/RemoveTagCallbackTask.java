/*
 * Deferred tag removal with a callback: when run, it calls PushManager2.setTags with false as the
 * flag, plus its callback and tags, using PushManager.ctx at that moment.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class RemoveTagCallbackTask implements Runnable {
    final CustomerPushSetCallback callback;
    final String[] tags;

    RemoveTagCallbackTask(CustomerPushSetCallback callback, String[] tags) {
        this.callback = callback;
        this.tags = tags;
    }


    @Override
    public void run() {
        PushManager2.setTags(PushManager.ctx, false, callback, tags);
    }
}
