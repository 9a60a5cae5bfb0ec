package com.welvilio.agent.android.util;

import android.content.Context;

/**
 * Holds the application context of the agent; set once by Welvilio.start.
 */
public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context ctx) {
        if (ctx == null) {
            return;
        }
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}
