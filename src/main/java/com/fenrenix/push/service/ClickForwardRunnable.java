/*
 * Re-sends a clicked message's "message_string" extra as a CLICK_AFTER broadcast limited to this
 * app's package, which PushServiceReceiver handles in the same branch as CLICK.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;

class ClickForwardRunnable implements Runnable {
    final Intent intent;
    final Context context;
    final PushNotificationClickReceiver receiver;

    ClickForwardRunnable(PushNotificationClickReceiver boss, Intent intent, Context context) {
        this.receiver = boss;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void run() {
        String msgString = intent.getStringExtra("message_string");
        Intent newIntent = new Intent();
        newIntent.putExtra("message_string", msgString);
        newIntent.setAction("android.mpushservice.action.media.CLICK_AFTER");
        newIntent.setPackage(context.getPackageName());
        context.sendBroadcast(newIntent);
    }
}
