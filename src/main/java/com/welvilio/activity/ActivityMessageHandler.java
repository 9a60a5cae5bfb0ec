package com.welvilio.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the activity resume (8) / pause (9) bookkeeping of ActivityTracker on its own thread.
 */
final class ActivityMessageHandler extends Handler {
    private final ActivityTracker tracker;

    ActivityMessageHandler(ActivityTracker tracker, Looper looper) {
        super(looper);
        this.tracker = tracker;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle data = msg.getData();
        if (data == null) {
            return;
        }
        String name = data.getString("acName");
        long timeMs = data.getLong("acTimeMs");
        if (msg.what == 8) {
            tracker.onActivityResume(name, timeMs);
        } else if (msg.what == 9) {
            tracker.onActivityPause(name, timeMs);
        }
    }
}
