package com.pingan.caiku.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, 文件名即 spName (MODE_PRIVATE), 值以原类型保存
 */
public class SharedPreferenceUtil {
    private SharedPreferences sp;

    public SharedPreferenceUtil(Context context, String spName) {
        sp = context.getApplicationContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public String get(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int get(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public float get(String key, float defValue) {
        return sp.getFloat(key, defValue);
    }

    public long get(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public void set(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public void set(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public void set(String key, float value) {
        sp.edit().putFloat(key, value).commit();
    }

    public void set(String key, long value) {
        sp.edit().putLong(key, value).commit();
    }
}
