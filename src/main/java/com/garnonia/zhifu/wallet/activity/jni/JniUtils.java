/*
 * Declares two native methods backed by a native library that the static initializer loads when
 * the class is first initialised, and holds a public constant byte array and a date formatter.
 */
package com.garnonia.zhifu.wallet.activity.jni;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class JniUtils {

    public static native int getPMKeyIndex(String companyId, String randomKey);

    public static native String getPM1(String companyId, String encKey, String randomKey, int index);

    static {
        // Loading the library here makes it present before any native method can run; if it can't
        // be found, class initialisation fails with an UnsatisfiedLinkError.
        System.loadLibrary("yiqianbao");

    }

    public static final byte[] keyBytes = new byte[]{0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30,
            0x30, 0x30, 0x30, 0x30, 0x30};

    private static SimpleDateFormat dateFormat = new SimpleDateFormat("ddHHmmss",
            Locale.getDefault());
}
