/*
 * Compares two timestamps by calendar day and reads the current time in milliseconds.
 */
package com.brirolin.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time functions
 *
 */
public class TimeUtils {

    public static boolean isSameDay(long t1, long t2) {
        // Both times are formatted as yyyyMMdd in the default time zone. So 23:59 and 00:01 on the
        // next local day count as different days, though only two minutes apart.
        String d1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(t1));
        String d2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(t2));
        return !StringHelper.isEmpty(d1) && !StringHelper.isEmpty(d2) ? d1.equals(d2) : false;
    }

    /**
     * @return milliseconds from 1970-01-01T00:00:00Z
     */
    public static long currentTimeMillis() {
        // Gives the same value as System.currentTimeMillis().
        return new Date().getTime();
    }


}
