/*
 * Deferred tag addition with a callback that forwards the callback and tags to
 * PushAppHelper.addTagsWithCallback. The tags array is kept by reference until the task runs.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class SetTagCallbackTask implements Runnable {
    final CustomerPushSetCallback callback;
    final String[] tags;

    SetTagCallbackTask(CustomerPushSetCallback callback, String[] tags) {
        this.callback = callback;
        this.tags = tags;
    }


    @Override
    public void run() {
        PushAppHelper.addTagsWithCallback(PushManager.ctx, callback, tags);
    }
}
