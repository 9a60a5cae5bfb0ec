/*
 * Runnable that, when run, removes the given style tags through PushAppHelper.removeTags, passing
 * its callback along and using PushManager.ctx as it stands at that moment.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;
import com.fenrenix.push.net.CustomerPushSetCallback;

final class AddNoPushMsgStyleTask implements Runnable {
    final CustomerPushSetCallback callback;
    final String[] tags;

    AddNoPushMsgStyleTask(CustomerPushSetCallback callback, String[] styleTag) {
        this.callback = callback;
        this.tags = styleTag;
    }


    @Override
    public void run() {
        PushAppHelper.removeTags(PushManager.ctx, callback, tags);
    }
}
