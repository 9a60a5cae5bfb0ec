package com.garnonia.caiku.payment.pay;

import com.garnonia.caiku.payment.pay.data.OrderInfoResult;
import com.garnonia.caiku.payment.pay.data.PayInfoResult;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;

import java.util.Map;

/**
 * PayThread calls these in order: init, hasExistingOrderInfo, getOrderInfoEntity,
 * isOrderInfoLegal, startPay, then checkAfterPay. A legality code of 0 continues. -4, -5 and -6
 * are reported as they are. Any other code is reported as -2.
 */
public interface IPayment {
    /**
     * 获得支付方式.
     * 
     * @return
     */
    PaymentType getPaymentType();

	/**
	 * init方法必须在IPayment的方法之前调用
	 *
	 * @param params
	 */
	public void init(Object... params);

	/**
	 * 获得交易类型.
	 *
	 * @return
	 */
	public TransactionType getTransactionType();

	/**
	 * 获得订单的url.
	 * 
	 * @return
	 */
	String getOrderInfoUrl();

    /**
     * 是否由广播更新状态.
     * 
     * @return
     */
	boolean isUpdatedThroughBroadcast();

    /**
     * 是否已经存在订单信息.
     * 
     * @return
     */
	boolean hasExistingOrderInfo();

    /**
     * 返回一个新实体，方式IPayment的持有.
     * 
     * @param arg
     * @return
     */
	OrderInfoResult getOrderInfoEntity(String arg);
	
    /**
     * 返回一个新实体，方式IPayment的持有.
     * 
     * @param params
     * @return
     */
	OrderInfoResult getOrderInfoEntity(Map<String, String> params);

    /**
     * 订单信息是是否正确.
     * 
     * @param orderInfo
     * @return
     */
	Integer isOrderInfoLegal(OrderInfoResult orderInfo);
	
	/**
	 * 开始支付.
	 * 
	 * @param orderInfoResult
	 */
	PayInfoResult startPay(OrderInfoResult orderInfoResult);
	
	/**
	 * 获得检测支付结果的url.
	 * 
	 * @return
	 */
	String getCheckUrl();
	
	/**
	 * 支付之后检测.
	 * 
	 * @param payInfoResult
	 * @return
	 */
	boolean checkAfterPay(PayInfoResult payInfoResult);
}
