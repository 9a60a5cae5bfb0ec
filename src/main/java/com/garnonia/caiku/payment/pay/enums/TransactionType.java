/*
 * Pairs each transaction kind with an int code and maps codes back to constants.
 */
package com.garnonia.caiku.payment.pay.enums;

public enum TransactionType {

    Unknow(-1),

    Balance(0),

    RedEnvelopes(1),

    Tender(2),

    ShenzhouCar(3),

    DidiCar(4);

    private int mValue;

    private TransactionType(final int value) {
        mValue = value;
    }

    public int value() {
        return mValue;
    }

    /**
     * Overloads Enum.valueOf(String) with an int version: 0 to 4 give the matching constant and
     * any other value gives Unknow, so valueOf(Unknow.value()) still returns Unknow.
     */
    public static TransactionType valueOf(int value) {
        switch (value) {
            case 0:
                return Balance;
            case 1:
                return RedEnvelopes;
            case 2:
                return Tender;
            case 3:
                return ShenzhouCar;
            case 4:
                return DidiCar;
        }

        return Unknow;
    }
}
