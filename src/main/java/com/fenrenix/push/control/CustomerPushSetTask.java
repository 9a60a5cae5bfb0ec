/*
 * Captures the arguments of a no-push style add or remove and, when run, passes them unchanged to
 * PushManager2.setNoPushStyles, so that call happens on whichever thread executes this task.
 */
package com.fenrenix.push.control;

import android.content.Context;

import com.fenrenix.push.net.CustomerPushSetCallback;

final class CustomerPushSetTask implements Runnable
{
    final boolean adding;
    final Context context;
    final String[] styles;
    final CustomerPushSetCallback callback;

    CustomerPushSetTask(Context context, boolean adding, CustomerPushSetCallback callback, String[] styles)
    { this.context = context; this.adding = adding; this.callback = callback; this.styles = styles; }

    @Override
    public void run()
    { PushManager2.setNoPushStyles(context, adding, callback, styles); }
}
