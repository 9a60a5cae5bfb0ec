/*
 * Runs one payment on a background thread: it builds the IPayment for the chosen type, initialises
 * it, gets an order, checks it, starts payment and reports a code with a message. The order comes
 * either from the orderInfoFunc result, when the implementation says one already exists, or from
 * the params map. Results go to the Action.Two callback or, when the implementation updates
 * through broadcast, to a broadcast sent on the application context. The Activity and callback are
 * held softly and rechecked before init and again before the legality check, so a closed screen or
 * a cleared callback ends the run without any report. Codes are 0 for success, -2 failure, -3
 * ongoing, and -4, -5 or -6 passed through from the legality check.
 */
package com.garnonia.caiku.payment.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garnonia.caiku.payment.core.Action;
import com.garnonia.caiku.payment.core.Func;
import com.garnonia.caiku.payment.pay.data.OrderInfoResult;
import com.garnonia.caiku.payment.pay.data.PayInfoResult;
import com.garnonia.caiku.payment.pay.enums.PayInfoResultStatus;
import com.garnonia.caiku.payment.pay.enums.PaymentType;
import com.garnonia.caiku.payment.pay.enums.TransactionType;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class PayThread extends Thread {

    /* Fields: Started */

    /**
     * Pay实现.
     */
    private IPayment mIPayment;

    /**
     * Pay的参数.
     */
    private final Map<String, String> mParams;

    /**
     * Pay的交易类型.
     */
    private final TransactionType mTransactionType;

    /**
     * 获得Activity.
     */
    private final SoftReference<Activity> mActivitySoft;

    /**
     * 支付结果回调.
     */
    private final SoftReference<Action.Two<Integer, String>> mActionSoft;

    /**
     * 获取AppId的方法.
     */
    private final Func.Void<List<String[]>> mAppIdInfoFunc;

    /**
     * 要使用支付订单的方法.
     */
    private final Func.Void<Object> mOrderInfoFunc;

    /**
     * 应用Context.
     */
    private Context mContext;

    /* Fields: End */

    /**
     * @param activity
     *            上下文
     * @param paymentType
     *            支付方式
     * @param transactionType
     *            交易类型
     * @param params
     *            支付参数
     * @param action
     *            支付结果回调
     * @param appIdInfoFunc
     *            应用信息，存放AppId
     * @param orderInfoFunc
     *            获取已存在的订单信息
     */
    public PayThread(Activity activity, PaymentType paymentType, TransactionType transactionType,
            Map<String, String> params, Action.Two<Integer, String> action, Func.Void<List<String[]>> appIdInfoFunc,
            Func.Void<Object> orderInfoFunc) {
        // activity must be non-null; only its application context is kept strongly, and broadcasts
        // are sent on it.
        mContext = activity.getApplicationContext();
        mTransactionType = transactionType;
        mParams = params;
        // May be null for an unmapped type; this is only checked once run starts.
        mIPayment = PayFactory.createPay(activity, paymentType);
        mActivitySoft = new SoftReference<Activity>(activity);
        mActionSoft = new SoftReference<Action.Two<Integer, String>>(action);
        mAppIdInfoFunc = appIdInfoFunc;
        mOrderInfoFunc = orderInfoFunc;
    }

    @Override
    public void run() {
        // The thread was built without a Runnable, so this call does nothing.
        super.run();

        if (mIPayment == null) {
            throw new IllegalArgumentException("IPayment is null.");
        }

        Action.Two<Integer, String> action = null;
        // Broadcast implementations skip these checks, so action stays null and results leave only
        // by broadcast.
        if (!mIPayment.isUpdatedThroughBroadcast()) {
            Activity activity = mActivitySoft.get();
            // Activity判空或is finishing时 页面已不需要再更新其它，直接return
            if (activity == null || activity.isFinishing()) {
                return;
            }

            action = mActionSoft.get();
            // 当回调为空时，不需要支付操作，直接return
            if (action == null) {
                return;
            }
        }

        // 初始化
        mIPayment.init(mAppIdInfoFunc, mOrderInfoFunc, mParams, mTransactionType);

        // Before this point init has received, in order, the app id func, the order func, the
        // params map and the transaction type; AliPaymentImpl reads indexes 2 and 3.
        final OrderInfoResult orderInfoResult;
        // For AliPaymentImpl this is true when params is null or empty, and its map overload
        // returns null, so an Alipay order must come from orderInfoFunc; String.valueOf turns a
        // null result into the text "null".
        if (mIPayment.hasExistingOrderInfo()) {// 判断是否已经存在订单信息
            orderInfoResult = mIPayment.getOrderInfoEntity(String.valueOf(mOrderInfoFunc.invoke()));
        } else {
            // 获取订单信息对象
            orderInfoResult = mIPayment.getOrderInfoEntity(mParams);
        }

        // Rechecked after the order is obtained, so a screen closed in the meantime gets no result
        // and payment is not started.
        if (!mIPayment.isUpdatedThroughBroadcast()) {
            Activity activity = mActivitySoft.get();
            // Activity判空或is finishing时 页面已不需要再更新其它，直接return
            if (activity == null || activity.isFinishing()) {
                return;
            }

            action = mActionSoft.get();
            // 当回调为空时，不需要支付操作，直接return
            if (action == null) {
                return;
            }
        }

        // 判断订单是否合法
        Integer errorCode = mIPayment.isOrderInfoLegal(orderInfoResult);
        // Unboxes the Integer, so a null code would throw NullPointerException; 0 means the order
        // passed every check.
        if (errorCode == 0) {
            PayInfoResult payInfoResult = mIPayment.startPay(orderInfoResult);

            if (payInfoResult == null) {// 支付失败
                updatePayStatus(action, -2, "支付失败");
            } else {// 根据支付结果更新状态
                // Ongoing gives -3 with a per-type hint; checkAfterPay runs only for statuses
                // other than Ongoing and Failed.
                if (payInfoResult.getPayInfoResultStatus() == PayInfoResultStatus.Ongoing) {
                    updatePayStatus(action, -3, getPayOngoingTipMsg(mIPayment.getPaymentType()));
                } else if (payInfoResult.getPayInfoResultStatus() == PayInfoResultStatus.Failed) {
                    updatePayStatus(action, -2, "支付失败");
                } else {
                    // For Alipay checkAfterPay always returns true, so a result that is neither
                    // Ongoing nor Failed is reported as 0 with the success text.
                    boolean isSuccess = mIPayment.checkAfterPay(payInfoResult);
                    updatePayStatus(action, isSuccess ? 0 : -2, isSuccess ? "支付成功"
                            : "支付失败");
                }
            }
        } else {
            // -4, -5 and -6 keep their codes with fixed messages; every other non-zero code
            // becomes -2.
            switch (errorCode) {
            case -4:
                updatePayStatus(action, -4,
                        "应用未安装");
                break;
            case -5:
                updatePayStatus(action, -5,
                        "应用未注册");
                break;
            case -6:
                updatePayStatus(action, -6,
                        "系统不支持该支付工具");
                break;
            // Example: AliPaymentImpl returns only 0 or -2, so a rejected Alipay order ends here
            // with -2 and the order's own message, or the generic failure text when the order is
            // null.
            default:
                updatePayStatus(action, -2, orderInfoResult == null ? "支付失败" : orderInfoResult.getMessage());
                break;
            }
        }
    }

    /**
     * 获取支付中的提示
     * 
     * @param paymentType
     *            支付类型
     * @return 提示讯息
     */
    private String getPayOngoingTipMsg(PaymentType paymentType) {
        // Weixin and Unionpay get a hint to pay in that app; every other type gets the generic
        // pending-confirmation text.
        String tip;
        switch (paymentType) {
        case Weixin:
            tip = "请用微信进行支付";
            break;
        case Unionpay:
            tip = "请用银联进行支付";
            break;
        default:
            tip = "支付结果确认中";
            break;
        }

        return tip;
    }

    /**
     * 更新支付状态, 通过Action或广播更新.
     * 
     * @param action
     * @param errorCode
     * @param message
     */
    private void updatePayStatus(Action.Two<Integer, String> action, Integer errorCode, String message) {
        // The route is asked of the implementation on each call; on the callback route run has
        // already returned when the callback was cleared, so the null check only guards direct
        // calls.
        if (mIPayment.isUpdatedThroughBroadcast()) {
            updatePayStatusByBroadcast(errorCode, message);
        } else {
            if (action != null) {
                action.invoke(errorCode, message);
            }
        }
    }

    /**
     * 通过广播更新支付状态.
     *
     * @param errorCode
     * @param message
     */
    private void updatePayStatusByBroadcast(Integer errorCode, String message) {
        // Receivers registered for this action read the code and message under the two extra keys
        // set below.
        Intent intent = new Intent("com.garnonia.caiku.action.REFRESH_PAY_STATUS");
        intent.putExtra("KEY_REFRESH_PAY_STATUS", errorCode);
        intent.putExtra("KEY_REFRESH_PAY_MESSAGE", message);
        mContext.sendBroadcast(intent);
    }
}
