/*
 * Implements the IPayment contract on top of BasePayment, keeping the Activity passed to its
 * constructor. isOrderInfoLegal returns PayErrorCode.FAILED (-2) whatever order it is given, null
 * included, boxed into the Integer return type. init takes any number of arguments of any type and
 * ignores them.
 */
package com.garnonia.caiku.payment.pay.unionpay;

import android.app.Activity;

import com.garnonia.caiku.payment.pay.BasePayment;
import com.garnonia.caiku.payment.pay.IPayment;
import com.garnonia.caiku.payment.pay.consts.PayErrorCode;
import com.garnonia.caiku.payment.pay.data.OrderInfoResult;
import com.garnonia.caiku.payment.pay.data.PayInfoResult;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;

import java.util.Map;

public class UnionPaymentImpl extends BasePayment implements IPayment {

    private static final String TAG = "UnionPaymentImpl";
    /**
     * Final, so the constructor sets it once and it cannot be replaced later.
     */
    private final Activity mActivity;

    public UnionPaymentImpl(final Activity activity) {
        mActivity = activity;
    }

    @Override
    public PaymentType getPaymentType() {
        return null;
    }

    @Override
    public TransactionType getTransactionType() {
        return null;
    }

    @Override
    public void init(final Object... params) {

    }

    @Override
    public String getOrderInfoUrl() {
        return null;
    }

    @Override
    public boolean hasExistingOrderInfo() {
        return false;
    }

    @Override
    public OrderInfoResult getOrderInfoEntity(String jsonText) {
        return null;
    }

    @Override
    public OrderInfoResult getOrderInfoEntity(Map<String, String> params) {
        return null;
    }

    @Override
    public Integer isOrderInfoLegal(OrderInfoResult orderInfoResult) {
        return PayErrorCode.FAILED;
    }

    @Override
    public boolean isUpdatedThroughBroadcast() {
        // Answers with BasePayment's result, so this class follows any change to the base default.
        return super.isUpdatedThroughBroadcast();
    }

    @Override
    public PayInfoResult startPay(OrderInfoResult orderInfo) {
        return null;
    }

    @Override
    public String getCheckUrl() {
        return null;
    }

    @Override
    public boolean checkAfterPay(PayInfoResult payInfoResult) {
        return false;
    }
}
