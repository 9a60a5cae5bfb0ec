/*
 * Deferred custom view registration: it keeps the raw map by reference and passes it to
 * PushManager2.setCustomViews when run.
 */
package com.fenrenix.push;

import com.fenrenix.push.control.PushManager2;

import java.util.Map;

final class SetCustomViewsTask implements Runnable {
    final Map customViews;

    SetCustomViewsTask(Map customViews) {
        this.customViews = customViews;
    }


    @Override
    public void run() {
        PushManager2.setCustomViews(PushManager.ctx, customViews);
    }
}
