/*
 * Mutable holder for eight string values, read and written through plain getters and setters.
 * There is no constructor, validation or equality method, so every field starts null and any field
 * left unset is returned as null.
 */
package com.garnonia.caiku.payment.pay.data;

public class WeixinPayInfoResult {
    private String mAppId;
    private String mPartnerId;
    private String mPrepayId;
    private String mNonceStr;
    /**
     * Kept as a String like the rest, so no numeric parsing or range check happens here, and its
     * format is whatever the caller stores.
     */
    private String mTimeStamp;
    private String mPackageValue;
    /**
     * Stored and returned as given; nothing here computes it or checks it against the other
     * fields.
     */
    private String mSign;
    private String mExtData;

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getPartnerId() {
        return mPartnerId;
    }

    public void setPartnerId(String partnerId) {
        this.mPartnerId = partnerId;
    }

    public String getPrepayId() {
        return mPrepayId;
    }

    public void setPrepayId(String prepayId) {
        this.mPrepayId = prepayId;
    }

    public String getNonceStr() {
        return mNonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.mNonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getPackageValue() {
        return mPackageValue;
    }

    public void setPackageValue(String packageValue) {
        this.mPackageValue = packageValue;
    }

    public String getSign() {
        return mSign;
    }

    public void setSign(String sign) {
        this.mSign = sign;
    }

    public String getExtData() {
        return mExtData;
    }

    public void setExtData(String extData) {
        this.mExtData = extData;
    }
}
