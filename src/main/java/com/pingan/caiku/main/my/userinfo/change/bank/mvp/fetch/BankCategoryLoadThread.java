/*
 * Decides, in the background, the parameters for the next bank-list request and hands them,
 * together with any cached list, to a callback. It reads the list and count from
 * BankCategoryCacheManager and the max time and count from the "BankCategoryData" preferences that
 * BankCategoryListPresenter writes. It then calls the action at most once, with (maxTime, count,
 * list).
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnonia.caiku.common.core.Action;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryCacheManager;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 描述：银行信息列表获取线程
 */
public class BankCategoryLoadThread extends Thread {

    private Context mContext;

    /**
     * Held softly so that this thread does not keep the caller's callback alive; if the reference
     * has been cleared, run makes no call.
     */
    private SoftReference<Action.Three<String, String, List<BankCategoryBean>>> mActionRef;

    private boolean mIsForceUpdate = false;

    public BankCategoryLoadThread(Context context, boolean isForceUpdate, Action.Three<String, String, List<BankCategoryBean>> action) {
        mContext = context.getApplicationContext();
        mIsForceUpdate = isForceUpdate;
        mActionRef = new SoftReference<>(action);
    }

    @Override
    public void run() {
        super.run();
        Action.Three<String, String, List<BankCategoryBean>> action = mActionRef.get();
        if (null != action) {
            BankCategoryCacheManager mBankCategoryCacheManager = BankCategoryCacheManager.getInstance(mContext);
            List<BankCategoryBean> bankCategoryList =
                    (List<BankCategoryBean>) mBankCategoryCacheManager.get("KEY_BANK_CATEGORY_LIST");
            String count = (String) mBankCategoryCacheManager.get("KEY_BANK_CATEGORY_COUNT");


            SharedPreferences prefs = mContext.getSharedPreferences("BankCategoryData", Context.MODE_PRIVATE);
            String bankMaxTime = prefs.getString("BankMaxTime", null);
            String bankCount = prefs.getString("BankCount", null);

            Action.Three<String, String, List<BankCategoryBean>> actionTemp = mActionRef.get();
            if (null != actionTemp) {
                // With no cached list or no cached count, ("", "0", null) asks for a full fetch. A
                // forced update passes the cached list along with the full-fetch parameters.
                // Otherwise the stored time and count, which may be null if the preferences are
                // empty, are passed for an incremental fetch.
                if (null == bankCategoryList || null == count) {
                    actionTemp.invoke("", "0", null);
                } else {
                    if (mIsForceUpdate) {
                        actionTemp.invoke("", "0", bankCategoryList);
                    } else {
                        actionTemp.invoke(bankMaxTime, bankCount, bankCategoryList);
                    }
                }
            }
        }
    }
}
