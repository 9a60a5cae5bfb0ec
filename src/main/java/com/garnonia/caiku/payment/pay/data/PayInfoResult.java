/*
 * Mutable holder for one payment attempt's outcome: the raw result info, status string and memo,
 * plus a mapped PayInfoResultStatus and a status code string. Nothing here keeps mResultStatus and
 * mPayInfoResultStatus in step. PayBusiness.getAliPayInfoResultStatus can derive the enum from the
 * raw string, and whoever fills this object sets each field separately.
 */
package com.garnonia.caiku.payment.pay.data;

import com.garnonia.caiku.payment.pay.enums.PayInfoResultStatus;

public class PayInfoResult {
    private String mResultInfo;

    private String mResultStatus;

    private String mMemo;

    /**
     * Starts null, not Unknow, until its setter runs.
     */
    private PayInfoResultStatus mPayInfoResultStatus;

    private String mPayInfoResultStatusCode;

    public String getResultInfo() {
        return mResultInfo;
    }

    public void setResultInfo(String resultInfo) {
        mResultInfo = resultInfo;
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public void setResultStatus(String resultStatus) {
        mResultStatus = resultStatus;
    }

    public String getMemo() {
        return mMemo;
    }

    public void setMemo(String memo) {
        mMemo = memo;
    }

    public PayInfoResultStatus getPayInfoResultStatus() {
        return mPayInfoResultStatus;
    }

    public void setPayInfoResultStatus(PayInfoResultStatus payInfoResultStatus) {
        mPayInfoResultStatus = payInfoResultStatus;
    }

    public String getPayInfoResultStatusCode() {
        return mPayInfoResultStatusCode;
    }

    public void setPayInfoResultStatusCode(String payInfoResultStatusCode) {
        mPayInfoResultStatusCode = payInfoResultStatusCode;
    }
}
