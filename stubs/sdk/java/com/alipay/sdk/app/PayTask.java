/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk jar; no registry serves it).
 * Only the members the app calls. It pays nothing: pay() answers "cancelled by the user"
 * (resultStatus 6001) unless a test sets the answer with setResult(..).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Default answer of the stand-in: not paid, cancelled by the user. */
    public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

    private static volatile String sResult;
    private static volatile String sLastOrderInfo;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /**
     * @return raw result "resultStatus={..};memo={..};result={..}"
     */
    public String pay(String orderInfo, boolean showLoading) {
        if (mActivity == null) {
            throw new IllegalArgumentException("activity is null");
        }
        sLastOrderInfo = orderInfo;
        String result = sResult;
        return result != null ? result : RESULT_CANCELLED;
    }

    /** Test hook: the raw answer of the following pay() calls; null restores "cancelled". */
    public static void setResult(String rawResult) {
        sResult = rawResult;
    }

    /** Test hook: the order string of the last pay() call. */
    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }
}
