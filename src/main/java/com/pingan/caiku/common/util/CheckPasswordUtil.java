/*
 * Static timer that decides when the password must be checked again.
 */
package com.pingan.caiku.common.util;

public class CheckPasswordUtil {

    private static long lastCheckSuccessTime = 0L;

    public static void saveLastCheckSuccessTime() {
        lastCheckSuccessTime = System.currentTimeMillis();
    }

    public static void initLastCheckSuccessTime() {
        lastCheckSuccessTime = 0;
    }

    public static boolean shouldCheckPassword() {
        // Uses whole seconds: after 1800 s it returns false, after 1801 s true. Zero means no
        // check has been recorded.
        return lastCheckSuccessTime == 0 || (System.currentTimeMillis() - lastCheckSuccessTime) / 1000 > 1800; // 半个小时必须重新校验密码
    }
}
