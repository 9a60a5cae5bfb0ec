/*
 * Holds one action string and two key strings as shared constants, so every user compares against
 * the same exact text.
 */
package com.garnonia.caiku.payment.pay.consts;

public class PayConsts {
    public static final String ACTION_REFRESH_PAY_STATUS = "com.garnonia.caiku.action.REFRESH_PAY_STATUS";
    public static final String KEY_REFRESH_PAY_STATUS = "KEY_REFRESH_PAY_STATUS";
    public static final String KEY_REFRESH_PAY_MESSAGE = "KEY_REFRESH_PAY_MESSAGE";
}
