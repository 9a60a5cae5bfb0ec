/*
 * Null-tolerant helpers for strings, collections and maps: isNullOrEmpty treats null the same as
 * empty, and the two equality checks treat two nulls as equal and exactly one null as unequal.
 */
package com.garnonia.caiku.payment.pay.util;

import java.util.Collection;
import java.util.Map;

public class PayUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static <T> boolean isNullOrEmpty(Collection<T> collections) {
        return collections == null || collections.isEmpty();
    }

    public static <K, V> boolean isNullOrEmpty(Map<K, V> map) {
        return map == null || map.isEmpty();
    }

    public static boolean equals(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }

        // After the identity check, at most one side can be null; rejecting that case keeps str1
        // non-null below, so equals(null, "a") is false.
        if (str1 == null && str2 != null || str1 != null && str2 == null) {
            return false;
        }

        return str1.equals(str2);
    }

    public static boolean equalsIgnoreCase(String str1, String str2) {
        if (str1 == str2) {
            return true;
        }

        if (str1 == null && str2 != null || str1 != null && str2 == null) {
            return false;
        }

        return str1.equalsIgnoreCase(str2);
    }
}
