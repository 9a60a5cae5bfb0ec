/*
 * Deferred tag addition that passes its tags to PushAppHelper.addTags, using PushManager.ctx as
 * read when the task runs.
 */
package com.fenrenix.push;

import com.fenrenix.push.api.PushAppHelper;

final class EnsureTagTask implements Runnable {
    final String[] tags;

    EnsureTagTask(String[] tags) {
        this.tags = tags;
    }


    @Override
    public void run() {
        PushAppHelper.addTags(PushManager.ctx, tags);
    }
}
