/*
 * Mutable holder for an order's details: a PaymentType, the three info strings mAliPayInfo,
 * mWeixinPayInfo and mUnionPayInfo, a message and an int error code. There is no constructor or
 * validation, so every field starts null except mErrorCode, which starts at 0, the same value as
 * PayErrorCode.SUCCESS. Nothing ties the info string that gets filled to mPaymentType, so callers
 * must keep the two consistent.
 */
package com.garnonia.caiku.payment.pay.data;

import com.garnonia.caiku.payment.pay.enums.PaymentType;

public class OrderInfoResult {
    private PaymentType mPaymentType;
    private String mAliPayInfo;
    private String mWeixinPayInfo;
    private String mUnionPayInfo;
    private String mMessage;
    private int mErrorCode;

    public PaymentType getPaymentType() {
        return mPaymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        mPaymentType = paymentType;
    }

    public String getAliPayInfo() {
        return mAliPayInfo;
    }

    public void setAliPayInfo(String aliPayInfo) {
        mAliPayInfo = aliPayInfo;
    }

    public String getWeixinPayInfo() {
        return mWeixinPayInfo;
    }

    public void setWeixinPayInfo(String weixinPayInfo) {
        mWeixinPayInfo = weixinPayInfo;
    }

    public String getUnionPayInfo() {
        return mUnionPayInfo;
    }

    public void setUnionPayInfo(String unionPayInfo) {
        mUnionPayInfo = unionPayInfo;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }
}
