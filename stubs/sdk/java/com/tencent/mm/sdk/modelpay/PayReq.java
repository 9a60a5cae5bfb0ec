/*
 * Stand-in for the legacy WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq (libammsdk.jar; no registry serves it).
 * Only the members the app uses.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void toBundle(Bundle bundle) {
        super.toBundle(bundle);
        bundle.putString("_wxapi_payreq_appid", appId);
        bundle.putString("_wxapi_payreq_partnerid", partnerId);
        bundle.putString("_wxapi_payreq_prepayid", prepayId);
        bundle.putString("_wxapi_payreq_noncestr", nonceStr);
        bundle.putString("_wxapi_payreq_timestamp", timeStamp);
        bundle.putString("_wxapi_payreq_packagevalue", packageValue);
        bundle.putString("_wxapi_payreq_sign", sign);
        bundle.putString("_wxapi_payreq_extdata", extData);
    }
}
