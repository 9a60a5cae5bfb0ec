/*
 * Pairs each payment channel with an int code and a display name, and maps codes back to
 * constants.
 */
package com.garnonia.caiku.payment.pay.enums;

public enum PaymentType {

    Unknow(-1, "未知"),

    Balance(0, "余额"),

    Alipay(1, "支付宝"),

    Weixin(2, "微信"),

    Unionpay(3, "银联");

    private int mValue;

    private String mName;

    private PaymentType(final int value, final String name) {
        mValue = value;
        mName = name;
    }

    public int value() {
        return mValue;
    }

    public String getName() {
        return mName;
    }

    /**
     * Overloads Enum.valueOf(String) with an int version: 0 to 3 give the matching constant and
     * any other value, -1 included, gives Unknow, so valueOf(7) is Unknow.
     */
    public static PaymentType valueOf(int value) {
        switch (value) {
            case 0:
                return Balance;
            case 1:
                return Alipay;
            case 2:
                return Weixin;
            case 3:
                return Unionpay;
        }

        return Unknow;
    }
}
