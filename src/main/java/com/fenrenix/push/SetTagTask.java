/*
 * Deferred tag addition that forwards its tags to PushAppHelper.addTags with PushManager.ctx.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;

final class SetTagTask implements Runnable {
    final String[] tags;

    SetTagTask(String[] tags) {
        this.tags = tags;
    }


    @Override
    public void run() {
        PushAppHelper.addTags(PushManager.ctx, tags);
    }
}
