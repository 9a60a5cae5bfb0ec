/*
 * Base for payment implementations: holds the init argument count and the default, non-broadcast,
 * result route.
 */
package com.garnonia.caiku.payment.pay;

public abstract class BasePayment {

	public static final int INIT_PARAMS_LENGTH = 4;


	/**
	 * 是否由广播更新状态.
	 * 
	 * @return
	 */
	protected boolean isUpdatedThroughBroadcast() {
		return false;
	}
}
