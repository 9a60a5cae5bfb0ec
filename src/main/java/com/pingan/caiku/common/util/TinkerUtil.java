/*
 * Persists a single integer version in a preferences file and reads 0 when none has been stored.
 * The preferences wrapper is created on the first call to either method and shared statically by
 * both.
 */
package com.pingan.caiku.common.util;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 长连决升级FLAG 缓存
 */
public class TinkerUtil {
    private static final String NAME_TINKER_VERSION = "name_tinker_version";

    private static final String SP_FILE_NAME= "sp_tinker_";
    private static SharedPreferenceUtil spUtil;

    private static SharedPreferenceUtil getSPUtil(Context context) {
        if (spUtil == null) {
            spUtil = new SharedPreferenceUtil(context, SP_FILE_NAME);
        }

        return spUtil;
    }

    public static int getTinkerVersion(@NonNull Context context) {
        // Reads 0 until setTinkerVersion has stored a value.
        return getSPUtil(context).get(NAME_TINKER_VERSION, 0);
    }

    public static void setTinkerVersion(@NonNull Context context, int version) {
        getSPUtil(context).set(NAME_TINKER_VERSION, version);
    }
}
