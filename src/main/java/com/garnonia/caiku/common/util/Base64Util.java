package com.garnonia.caiku.common.util;

import android.util.Base64;

/**
 * Base64编解码（标准字母表，带填充，不换行）
 */
public class Base64Util {

    private Base64Util() {
    }

    public static String encodeBytes(byte[] source) {
        return Base64.encodeToString(source, Base64.NO_WRAP);
    }

    /**
     * 解码；空串返回空数组，非法输入抛出IllegalArgumentException
     */
    public static byte[] decode(String text) {
        if (text == null || text.length() == 0) {
            return new byte[0];
        }
        return Base64.decode(text, Base64.DEFAULT);
    }
}
