/*
 * Defines result codes as int constants: 0 for success and -1 through -6 for other outcomes. Being
 * plain ints, they compare by value, and isOrderInfoLegal implementations box FAILED into an
 * Integer.
 */
package com.garnonia.caiku.payment.pay.consts;

public class PayErrorCode {

    /**
     * 支付成功 0
     */
    public static final int SUCCESS = 0;

    /**
     * 错误 -1
     */
    public static final int ERROR = -1;

    /**
     * 失败 -2
     */
    public static final int FAILED = -2;

    /**
     * 交易状态未知 -3
     */
    public static final int ON_GOING = -3;

    /**
     * 未安装 -4
     */
    public static final int UN_INSTALL = -4;

    /**
     * 未注册 -5
     */
    public static final int UN_REGISTER = -5;

    /**
     * 未支持 -6
     */
    public static final int UN_SUPPORTED = -6;
}
