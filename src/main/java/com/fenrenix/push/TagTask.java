/*
 * Deferred tag update whose enable flag is passed unchanged to
 * PushManager2.setTagsWithoutCallback; RemoveTagTask calls the same method with false.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;

final class TagTask implements Runnable {
    final boolean enable;
    final String[] tags;

    TagTask(boolean enable, String[] tags) {
        this.enable = enable;
        this.tags = tags;
    }


    @Override
    public void run() {
        PushManager2.setTagsWithoutCallback(PushManager.ctx, enable, tags);
    }
}
