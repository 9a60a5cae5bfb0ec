package com.brirolin.sdk.util;

/**
 * String checks used by the other utilities.
 *
 */
public class StringHelper {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * @return True if the id holds only UUID characters (hex digits and '-').
     */
    public static boolean isValidFormat(String id) {
        if (isEmpty(id)) {
            return false;
        }
        for (int i = 0; i < id.length(); i++) {
            char c = id.charAt(i);
            if (Character.digit(c, 16) < 0 && c != '-') {
                return false;
            }
        }
        return true;
    }
}
