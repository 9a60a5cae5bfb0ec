/*
 * Implements the Weixin payment channel. init takes the app id from a supplier, stores the
 * transaction type, and creates and registers an IWXAPI handle that the later calls share.
 * isOrderInfoLegal checks that handle, the installed app and the order result in turn. startPay
 * turns the order's JSON pay info into a PayReq and sends it through the same handle. Order info
 * is never fetched from a URL here: getOrderInfoEntity(String) wraps a string the caller already
 * has, and both URL getters return null, so init has to run before the pay calls.
 */
package com.garnonia.caiku.payment.pay.weixin;

import android.app.Activity;
import android.util.Log;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.garnonia.caiku.payment.core.Func;
import com.garnonia.caiku.payment.pay.BasePayment;
import com.garnonia.caiku.payment.pay.IPayment;
import com.garnonia.caiku.payment.pay.data.OrderInfoResult;
import com.garnonia.caiku.payment.pay.data.PayInfoResult;
import com.garnonia.caiku.payment.pay.enums.PayInfoResultStatus;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;
import com.garnonia.caiku.payment.pay.util.PayUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信支付具体实现
 */
@Instrumented
public class WeixinPaymentImpl extends BasePayment implements IPayment {
    private static final String TAG = "WeixinPaymentImpl";

    private final Activity mActivity;
    /**
     * True when the params map passed to init as args[2] is null or empty, false otherwise; stays
     * false until init reaches that step.
     */
    private boolean mHasExistingOrderInfo;
    /**
     * Null until init reads it from args[3].
     */
    private TransactionType mTransactionType;
    /**
     * Created in init; stays null if init returns early, and isOrderInfoLegal reports that as -5.
     */
    private IWXAPI mApi;
    private String mWeixinAppId;

    public WeixinPaymentImpl(Activity activity) {
        mHasExistingOrderInfo = false;
        mWeixinAppId = null;
        mActivity = activity;
    }

    @Override
    public PaymentType getPaymentType() {
        return PaymentType.Weixin;
    }

    @Override
    public TransactionType getTransactionType() {
        return mTransactionType;
    }

    @Override
    public void init(Object... args) {
        // Fewer than four arguments makes init return silently, leaving the app id, transaction
        // type and handle unset.
        if (args == null || args.length == 0 || args.length < 4) {
            return;
        }
        // args[0] must be a Func.Void whose invoke returns a List of String arrays; the app id is
        // element 0 of the first array, and any other entries are ignored.
        final List<String[]> weixinInfoArrayList = (List<String[]>) ((Func.Void) args[0]).invoke();
        if (weixinInfoArrayList != null && !weixinInfoArrayList.isEmpty()) {
            final String[] weixinInfoArray = weixinInfoArrayList.get(0);
            if (weixinInfoArray != null && weixinInfoArray.length != 0) {
                mWeixinAppId = weixinInfoArray[0];
            }
        }
        // Also reached when the list is null or empty or its first array is null or empty. The
        // field starts null, so a first call then throws, while a later call keeps the id from the
        // earlier one.
        if (PayUtil.isNullOrEmpty(mWeixinAppId)) {
            throw new IllegalArgumentException("WeixinAppId is null or empty.");
        }
        // args[1] is not read; a wrong type in args[2] or args[3] fails the cast with
        // ClassCastException.
        final Map<String, String> paramsMap = (Map<String, String>) args[2];
        mHasExistingOrderInfo = PayUtil.isNullOrEmpty(paramsMap);
        mTransactionType = (TransactionType) args[3];
        // The app id is registered with the SDK right after the handle is created, before any
        // request is sent.
        mApi = WXAPIFactory.createWXAPI(mActivity, mWeixinAppId);
        if (mApi != null) {
            mApi.registerApp(mWeixinAppId);
        }
    }

    @Override
    public String getOrderInfoUrl() {
        return null;
    }

    @Override
    public boolean hasExistingOrderInfo() {
        return mHasExistingOrderInfo;
    }

    @Override
    public OrderInfoResult getOrderInfoEntity(Map<String, String> paramsMap) {
        return null;
    }

    @Override
    public OrderInfoResult getOrderInfoEntity(final String existingOrderInfo) {
        // Nothing is parsed here; error code 0 marks the entity as usable for isOrderInfoLegal,
        // and the JSON is only read in startPay.
        final OrderInfoResult entity = new OrderInfoResult();
        entity.setPaymentType(getPaymentType());
        entity.setWeixinPayInfo(existingOrderInfo);
        entity.setErrorCode(0);
        return entity;
    }

    @Override
    public Integer isOrderInfoLegal(OrderInfoResult orderInfo) {
        final int invalidOrderInfo = -2;
        final int wxAppNotInstalled = -4;
        final int wxAppSupportAPIError = -6;
        final int apiNull = -5;
        // Environment checks come before order checks, so a null order on a device without the app
        // returns -4, not -2.
        if (mApi == null) {
            return apiNull;
        }
        if (!mApi.isWXAppInstalled()) {
            return wxAppNotInstalled;
        }
        if (!mApi.isWXAppSupportAPI()) {
            return wxAppSupportAPIError;
        }
        if (orderInfo == null) {
            return invalidOrderInfo;
        }
        if (orderInfo.getPaymentType() != getPaymentType()) {
            return invalidOrderInfo;
        }
        if (orderInfo.getErrorCode() != 0) {
            return invalidOrderInfo;
        }
        // Only a non-empty pay info string on a Weixin entity with error code 0 yields 0.
        return PayUtil.isNullOrEmpty(orderInfo.getWeixinPayInfo()) ? invalidOrderInfo : 0;
    }

    @Override
    public boolean isUpdatedThroughBroadcast() {
        return super.isUpdatedThroughBroadcast();
    }

    @Override
    public PayInfoResult startPay(OrderInfoResult orderInfo) {
        final String weixinJson = orderInfo.getWeixinPayInfo();
        final PayInfoResult result = new PayInfoResult();
        result.setResultInfo(weixinJson);
        // Memo and status text start empty; the outcome is carried by the PayInfoResultStatus set
        // below.
        result.setMemo("");
        result.setResultStatus("");
        JSONObject jsonObject;
        try {
            // A string that cannot be parsed as JSON ends with Failed, and no request reaches the
            // SDK.
            jsonObject = JSONObjectInstrumentation.init(weixinJson);
        } catch (Exception e) {
            Log.e(TAG, "Failed to get order info.", e);
            result.setPayInfoResultStatus(PayInfoResultStatus.Failed);
            return result;
        }
        final PayReq req = new PayReq();
        // optString returns "" for a missing key, so absent fields are sent as empty strings
        // rather than failing here.
        req.appId = jsonObject.optString("appId");
        req.partnerId = jsonObject.optString("partnerId");
        req.prepayId = jsonObject.optString("prepayId");
        req.nonceStr = jsonObject.optString("nonceStr");
        req.timeStamp = jsonObject.optString("timeStamp");
        req.packageValue = jsonObject.optString("packageValue");
        req.sign = jsonObject.optString("sign");
        req.extData = jsonObject.optString("extData");
        mApi.sendReq(req);
        // The outcome is not known when sendReq returns, so the result is marked Ongoing rather
        // than succeeded.
        result.setPayInfoResultStatus(PayInfoResultStatus.Ongoing);
        return result;
    }

    @Override
    public String getCheckUrl() {
        return null;
    }

    @Override
    public boolean checkAfterPay(PayInfoResult payInfoResult) {
        // Reports success without any check; getCheckUrl likewise gives no URL to check against.
        return true;
    }
}
