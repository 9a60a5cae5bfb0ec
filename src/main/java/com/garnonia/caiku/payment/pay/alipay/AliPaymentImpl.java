/*
 * Alipay implementation of IPayment: it never builds an order from params, only wraps a ready
 * order string from the caller, checks it, hands it to the Alipay SDK PayTask and turns the SDK
 * result into a PayInfoResult. init must run first, since it decides whether an existing order is
 * used and sets the transaction type. Results go through the callback route inherited from
 * BasePayment.
 */
package com.garnonia.caiku.payment.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.garnonia.caiku.payment.pay.BasePayment;
import com.garnonia.caiku.payment.pay.IPayment;
import com.garnonia.caiku.payment.pay.data.OrderInfoResult;
import com.garnonia.caiku.payment.pay.data.PayBusiness;
import com.garnonia.caiku.payment.pay.data.PayInfoResult;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;
import com.garnonia.caiku.payment.pay.util.PayUtil;

import java.util.Map;

public class AliPaymentImpl extends BasePayment implements IPayment {

	private static final String TAG = "AliPaymentImpl";

	private final Activity mActivity;

	private TransactionType mTransactionType;

	private boolean mHasExistingOrderInfo = false;

	public AliPaymentImpl(Activity activity) {
		super();
		mActivity = activity;
	}

	@Override
	public PaymentType getPaymentType() {
		return PaymentType.Alipay;
	}

	@Override
	public void init(Object... params) {
		// With fewer than four values init does nothing, so hasExistingOrderInfo stays false and
		// the transaction type stays null.
		if (params != null && params.length != 0 && params.length >= BasePayment.INIT_PARAMS_LENGTH) {
			// Index 2 is the params map and index 3 the transaction type, matching the order
			// PayThread passes; the cast is unchecked.
			Map<String, String> orderParams = (Map<String, String>) params[2];
			// A missing or empty map means the order string must come from the caller's order
			// function.
			mHasExistingOrderInfo = PayUtil.isNullOrEmpty(orderParams);
			mTransactionType = (TransactionType) params[3];
		}
	}

	@Override
	public TransactionType getTransactionType() {
		return this.mTransactionType;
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
	public OrderInfoResult getOrderInfoEntity(String arg) {
		// Error code 0 is set here, so isOrderInfoLegal can only reject this order for an empty
		// order string.
		OrderInfoResult orderResult = new OrderInfoResult();
		orderResult.setPaymentType(this.getPaymentType());
		orderResult.setAliPayInfo(arg);
		orderResult.setErrorCode(0);
		return orderResult;
	}

	@Override
	public OrderInfoResult getOrderInfoEntity(Map<String, String> params) {
		// No order is built from params; this null makes isOrderInfoLegal return -2 and PayThread
		// report failure.
		return null;
	}

	@Override
	public Integer isOrderInfoLegal(OrderInfoResult orderInfo) {
		// Starts as legal and returns only 0 or -2; the first failing check sets -2.
		Integer result = 0;
		if (orderInfo == null) {
			result = -2;
		} else if (orderInfo.getPaymentType() != this.getPaymentType()) {
			result = -2;
		} else if (orderInfo.getErrorCode() != 0) {
			result = -2;
		} else if (PayUtil.isNullOrEmpty(orderInfo.getAliPayInfo())) {
			result = -2;
		}

		return result;
	}

	@Override
	public boolean isUpdatedThroughBroadcast() {
		return super.isUpdatedThroughBroadcast();
	}

	@Override
	public PayInfoResult startPay(OrderInfoResult orderInfoResult) {
		// pay returns the outcome string directly, so this call waits for the payment flow; it
		// runs on PayThread, off the main thread.
		PayTask alipay = new PayTask(mActivity);
		String result = alipay.pay(orderInfoResult.getAliPayInfo(), true);
		PayResult payResult = new PayResult(result);

		PayInfoResult payInfo = new PayInfoResult();
		payInfo.setResultInfo(payResult.getResult());
		payInfo.setMemo(payResult.getMemo());
		// PayBusiness turns the raw SDK status into the PayInfoResultStatus that PayThread
		// branches on, and the raw code is kept as well.
		payInfo.setPayInfoResultStatus(PayBusiness.getAliPayInfoResultStatus(payResult.getResultStatus()));
		payInfo.setResultStatus(payResult.getResultStatus());

		return payInfo;
	}

	@Override
	public String getCheckUrl() {
		return null;
	}

	@Override
	public boolean checkAfterPay(PayInfoResult payInfoResult) {
		// Accepts every result, so success is decided only by the status mapped in startPay.
		return true;
	}
}
