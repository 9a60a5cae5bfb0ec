/*
 * Deferred tag removal that calls PushManager2.setTagsWithoutCallback with the flag fixed to
 * false.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;

final class RemoveTagTask implements Runnable {
    final String[] tags;

    RemoveTagTask(String[] tags) {
        this.tags = tags;
    }


    @Override
    public void run() {
        PushManager2.setTagsWithoutCallback(PushManager.ctx, false, tags);
    }
}
