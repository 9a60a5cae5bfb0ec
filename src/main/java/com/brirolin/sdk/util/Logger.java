/*
 * Writes messages to the Android log at five levels under one fixed tag, and only while the static
 * enabled switch is on. Each method drops its type argument and logs msg alone.
 */
package com.brirolin.sdk.util;

import android.util.Log;

public class Logger {

    /**
     * Public and mutable, so any caller can switch logging on or off. It starts false, so nothing
     * is logged until it is set.
     */
    public static boolean enabled = false;

    /**
     * A new builder is made for each call, so no buffer is shared between threads.
     */
    private static StringBuilder newBuilder() {
        return new StringBuilder();
    }

    public static void verbose(String type, String msg) {
        if (enabled) {
            Log.v("DataCollector", newBuilder().append(msg).toString());
        }
    }

    public static void debug(String type, String msg) {
        if (enabled) {
            Log.d("DataCollector", newBuilder().append(msg).toString());
        }
    }

    public static void info(String type, String msg) {
        if (enabled) {
            Log.i("DataCollector", newBuilder().append(msg).toString());
        }
    }

    public static void warn(String type, String msg) {
        if (enabled) {
            Log.w("DataCollector", newBuilder().append(msg).toString());
        }
    }

    public static void error(String type, String msg) {
        if (enabled) {
            Log.e("DataCollector", newBuilder().append(msg).toString());
        }
    }

}
