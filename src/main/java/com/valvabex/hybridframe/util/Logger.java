package com.valvabex.hybridframe.util;

import android.util.Log;

/**
 * SDK 日志输出，按级别过滤（级别同 android.util.Log：2=VERBOSE … 6=ERROR）
 */
public class Logger {

    private static int level = Log.VERBOSE;

    public static void setLevel(int newLevel) {
        level = newLevel;
    }

    public static void log(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        if (priority < level) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(tr);
        Log.println(priority, tag == null || tag.isEmpty() ? "SpileBoard" : tag, text);
    }
}
