package com.brirolin.sdk.util.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 of a UTF-8 string.
 *
 */
public class Base64Utils {

    public static String encode(String data) {
        try {
            return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
