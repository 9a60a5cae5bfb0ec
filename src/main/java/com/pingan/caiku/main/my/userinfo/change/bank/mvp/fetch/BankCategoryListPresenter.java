/*
 * Fetches the bank list through the model and drives the view's loading dialog and result
 * callbacks. A loading dialog appears only for a full fetch. On success, parsing,
 * BankCategoryUtil.parseBankWithPinyin processing and saving move to a background thread, and the
 * dialog close and result are then posted to the UI thread of the fragment's activity. The max
 * time and count saved in the "BankCategoryData" preferences, and the list and count put in
 * BankCategoryCacheManager, are what BankCategoryLoadThread and BankCategorySearchThread read
 * later, so the key names must stay in step with those classes.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.fetch;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.garnonia.caiku.common.core.Action;
import com.garnonia.caiku.common.core.Func;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryCacheManager;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryUtil;
import com.pingan.caiku.main.my.userinfo.change.bank.JsonBankCategoryResult;

import java.util.List;

/**
 * 描述：银行信息列表获取Presenter
 */
class BankCategoryListPresenter implements BankCategoryListContract.Presenter {

    private final IBankCategoryListModel mModel;
    private final BankCategoryListContract.View mView;
    /**
     * Used only to reach the context and activity from the background thread; if it is null or not
     * added, the success handler drops the result.
     */
    private Fragment mFragment;

    BankCategoryListPresenter(Fragment fragment, IBankCategoryListModel model, BankCategoryListContract.View BankCategoryListView) {
        mFragment = fragment;
        mModel = model;
        mView = BankCategoryListView;
    }


    /**
     * 获取银行列表
     *
     * @param bankMaxTime bankMaxTime
     * @param count       count
     */
    @Override
    public void fetchBankList(final String bankMaxTime, final String count) {
        // Every callback of this listener logs through mView before acting on the view.
        mModel.fetchBankList(bankMaxTime, count,
                new HttpUtil.SimpleOnHttpStatusListener(mView) {
                    @Override
                    public void onStart(int taskId, Object userData) {
                        mView.log().d("Start, fetch bank list.");
                        // An empty bankMaxTime or a count of "0" means a full fetch, which
                        // BankCategoryLoadThread requests when nothing is cached or an update is
                        // forced; for example ("", "0") shows the dialog, while a stored time with
                        // count "12" runs without one.
                        if (Util.isNullOrEmpty(bankMaxTime) || "0".equalsIgnoreCase(count)) {
                            mView.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onOk(final int taskId, Object userData, final String data) {
                        mView.log().d("Successful, fetch bank list, data: " + data);
                        // Parsing, writing preferences and filling the cache all run on this
                        // separate thread rather than on the thread that delivered onOk.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If the fragment was detached while the request ran, nothing is
                                // parsed or saved and this thread does not close the dialog.
                                if (null == mFragment || !mFragment.isAdded()) {
                                    return;
                                }
                                // Preferences and the cache use the application context, which
                                // outlives the activity; the activity is read separately so UI
                                // work can be posted to it.
                                Context context = mFragment.getContext().getApplicationContext();
                                Activity activity = mFragment.getActivity();

                                // 检查Activity是否正在Finishing
                                Func.One<Activity, Boolean> checkFinishFunc = new Func().new One<Activity, Boolean>() {
                                    @Override
                                    public Boolean invoke(Activity activity) {
                                        // A null activity counts as finishing, so callers that
                                        // check this skip posting when there is no activity to run
                                        // on.
                                        if (null == activity || activity.isFinishing()) {
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                };

                                // Activity结束Loading Dialog的操作封装
                                Action.Three<Activity, Boolean, List<BankCategoryBean>> finishDialogAction =
                                        new Action().new Three<Activity, Boolean, List<BankCategoryBean>>() {
                                            @Override
                                            public void invoke(final Activity activity, final Boolean isSuccessful, final List<BankCategoryBean> bankCategoryList) {
                                                // closeLoadingDialog and the view callbacks touch
                                                // views, so they are posted to the activity's UI
                                                // thread; the list is delivered only when
                                                // isSuccessful is true.
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mView.closeLoadingDialog();
                                                        if (isSuccessful) {
                                                            mView.onFetchBankListSuccess(bankCategoryList);
                                                        }
                                                    }
                                                });
                                            }
                                        };

                                // A null parse result closes the dialog and calls
                                // onFetchBankListSuccess with a null list; nothing is saved.
                                JsonBankCategoryResult jsonBankCategoryResult = BankCategoryUtil.parseBankCategories(data);
                                if (null == jsonBankCategoryResult) {
                                    if (!checkFinishFunc.invoke(activity)) {
                                        finishDialogAction.invoke(activity, true, null);
                                    }
                                } else {
                                    List<BankCategoryBean> bankCategoryList = jsonBankCategoryResult.getBankCategoryList();
                                    // A result that holds no list also closes the dialog with a
                                    // null list and saves nothing.
                                    if (null == bankCategoryList) {
                                        finishDialogAction.invoke(activity, true, null);
                                    } else {
                                        // The list returned here, not the parsed one, is the one
                                        // cached and handed to the view.
                                        bankCategoryList = BankCategoryUtil.parseBankWithPinyin(bankCategoryList);

                                        if (null != bankCategoryList || !checkFinishFunc.invoke(activity)) {
                                            // 保存数据
                                            SharedPreferences sp = context.getSharedPreferences("BankCategoryData", Context.MODE_PRIVATE);
                                            String count = jsonBankCategoryResult.getCount();
                                            SharedPreferences.Editor edit = sp.edit();
                                            edit.putString("BankMaxTime", jsonBankCategoryResult.getBankMaxTime());
                                            edit.putString("BankCount", count);
                                            edit.commit();

                                            // Cached under the keys that BankCategoryLoadThread
                                            // and the search thread read; the load thread treats a
                                            // missing list or a missing count as no cache at all.
                                            BankCategoryCacheManager.getInstance(context).put("KEY_BANK_CATEGORY_LIST", bankCategoryList);
                                            BankCategoryCacheManager.getInstance(context).put("KEY_BANK_CATEGORY_COUNT", count);

                                            // The activity is checked again after the saving work
                                            // and before anything is posted to it.
                                            if (!checkFinishFunc.invoke(activity)) {
                                                finishDialogAction.invoke(activity, true, bankCategoryList);
                                            }
                                        }
                                    }
                                }
                            }
                        }, "Save_Bank_Category_Thread").start();
                    }

                    @Override
                    public void onError(final int taskId, Object userData, final String errCode, final String errMsg) {
                        mView.log().d("Error, fetch bank list, code: " + errCode + ", errMsg: " + errMsg);
                        // Unlike the success path, error and failure call the view directly,
                        // without posting through runOnUiThread.
                        mView.closeLoadingDialog();
                        mView.onFetchBankListFailed(errCode, errMsg);
                    }

                    @Override
                    public void onFailure(int taskId, Object userData, String response) {
                        mView.log().d("Failed, fetch bank list, response: " + response);
                        mView.closeLoadingDialog();
                        // A failure that carries only a raw response is reported with code "-1"
                        // and an empty message.
                        mView.onFetchBankListFailed("-1", "");
                    }
                });
    }
}
