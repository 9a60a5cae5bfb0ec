/*
 * Maps a PaymentType to a new payment implementation bound to the given Activity; a type without a
 * case yields null, which PayThread.run then rejects with IllegalArgumentException.
 */
package com.garnonia.caiku.payment.pay;

import android.app.Activity;

import com.garnonia.caiku.payment.pay.alipay.AliPaymentImpl;
import com.garnonia.caiku.payment.pay.balance.BalancePaymentImpl;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.unionpay.UnionPaymentImpl;
import com.garnonia.caiku.payment.pay.weixin.WeixinPaymentImpl;

public class PayFactory {
    public static IPayment createPay(Activity activity, PaymentType paymentType) {
        IPayment pay = null;
        // Switching on a null paymentType throws NullPointerException.
        switch (paymentType) {
        case Balance:
            pay = new BalancePaymentImpl(activity);
            break;
        case Alipay:
            pay = new AliPaymentImpl(activity);
            break;
        case Weixin:
            pay = new WeixinPaymentImpl(activity);
            break;
        case Unionpay:
            pay = new UnionPaymentImpl(activity);
            break;
        // Any other enum value lands here and leaves pay null.
        default:
            break;
        }

        return pay;
    }
}
