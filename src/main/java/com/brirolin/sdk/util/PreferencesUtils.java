/*
 * Wraps SharedPreferences reads and writes for string, int and long values. Reads supply fixed
 * defaults, and each write opens its own editor and commits it at once.
 */
package com.brirolin.sdk.util;

import android.content.SharedPreferences;

/**
 * SharedPreferences file preference's utils functions.
 *
 */
public class PreferencesUtils {

    public static String getString(SharedPreferences sharedPreferences, String key) {
        // A missing key gives the empty string rather than null. This lets an isEmpty check treat
        // an absent value and a blank value the same way.
        return sharedPreferences.getString(key, "");
    }

    public static int getInt(SharedPreferences sharedPreferences, String key) {
        // A missing key returns 0, which looks the same as a stored 0. Use getIntWithDefault with
        // a sentinel when that difference matters.
        return sharedPreferences.getInt(key, 0);
    }

    public static int getIntWithDefault(SharedPreferences sharedPreferences, String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public static long getLong(SharedPreferences sharedPreferences, String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public static void putString(SharedPreferences sharedPreferences, String key,
                                 String value) {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(key, value);
        // apply() updates memory at once and writes to disk in the background, reporting no
        // success or failure. Separate puts are not grouped into one atomic change.
        ed.apply();
    }

    public static void putInt(SharedPreferences sharedPreferences, String key, int value) {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    public static void putLong(SharedPreferences sharedPreferences, String key, long value) {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putLong(key, value);
        ed.apply();
    }

}
