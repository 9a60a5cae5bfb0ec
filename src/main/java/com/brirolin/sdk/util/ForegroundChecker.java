package com.brirolin.sdk.util;

import android.app.ActivityManager;

public class ForegroundChecker {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    private static ForegroundChecker instance = null;

    /** True while one of this app's activities is in front: the system ranks the process as foreground. */
    public static boolean isForeground() {
        // getMyMemoryState fills the info for the calling process, so no process list lookup is
        // needed.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

}
