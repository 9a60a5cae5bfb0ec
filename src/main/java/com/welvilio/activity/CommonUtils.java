package com.welvilio.activity;

import android.content.Context;

import java.io.IOException;

/**
 * The shared static helpers under the name some callers use; they live in ActivityTracker.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static void logInfo(String message) {
        ActivityTracker.logInfo(message);
    }

    public static int readIntPref(Context context, String prefsName, String key) {
        return ActivityTracker.readIntPref(context, prefsName, key);
    }

    public static byte[] gzipBytes(byte[] data) throws IOException {
        return ActivityTracker.gzipBytes(data);
    }

    public static byte[] gunzipBytes(byte[] data) throws IOException {
        return ActivityTracker.gunzipBytes(data);
    }
}
