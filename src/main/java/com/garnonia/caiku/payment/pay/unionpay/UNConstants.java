/*
 * Holds package-private constants, visible only inside this package: a request URL and a
 * two-character mode code.
 */
package com.garnonia.caiku.payment.pay.unionpay;

public class UNConstants {

    private static final String TAG = "UNConstants";

    // 获取TN号的URL
    static final String TN_URL_01 = "http://101.231.204.84:8091/sim/getacptn";

    // 01：商户独立测试环境
    // 00：银联独立测试环境
    static final String MODE = "01";

}
