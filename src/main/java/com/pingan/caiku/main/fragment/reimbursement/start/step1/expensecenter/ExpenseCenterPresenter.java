/*
 * Runs the cost-center list request and the keyword search through ExpenseCenterModel and maps
 * each outcome to one view call. A non-empty success body goes to showExpenseCenter, and an empty
 * body or any failure goes to showError. A server code of "2" is treated as no data. That case
 * spans two callbacks: onError records code "2" in a flag, and onOkOtherCode calls showNoData only
 * when that flag is set and the body's own code is also "2". Each view call is guarded by a null
 * check.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.net.Response;

public class ExpenseCenterPresenter implements ExpenseCenterContract.Presenter {
    private ExpenseCenterContract.View view;
    private ExpenseCenterModel model;
    /**
     * Set by the list query's onError when the code is "2" and cleared at the start of each
     * queryExpenseCenter; onOkOtherCode reads it to decide whether to show the empty state.
     */
    private boolean isNoData = false;
    /**
     * The search counterpart of isNoData: it is set in the search's onError and read in the
     * search's onOkOtherCode.
     */
    private boolean isSearchNoData = false;

    public ExpenseCenterPresenter(ExpenseCenterContract.View view) {
        this.model = new ExpenseCenterModel();
        this.view = view;
    }

    public void queryExpenseCenter(String costCenterId) {
        isNoData = false;
        model.queryExpenseCenter(costCenterId,new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int taskId, Object userData, String resp) {
                if (null != view) {
                    // An empty body on success is reported as an error, not as an empty list.
                    if (!TextUtils.isEmpty(resp)) {
                        view.showExpenseCenter(resp);
                    } else {
                        view.showError("获取成本中心数据错误");
                    }
                }
            }

            @Override
            public void onError(int taskId, Object userData, String code, String errorMsg) {
                // Code "2" shows nothing at this point; it only sets the flag so that
                // onOkOtherCode can show the empty state.
                if (!TextUtils.isEmpty(code) && "2".equals(code)) {
                    isNoData = true;
                }else {
                    if (null != view) {
                        view.showError("获取成本中心数据失败");
                    }
                }
            }

            @Override
            public void onStart(int taskId, Object userData) {

            }

            @Override
            public void onOkOtherCode(int taskId, Object mUserData, String resp) {
                // Example: once onError has seen "2", a body whose code parses as "2" leads to
                // showNoData. A body that fails to parse leads to showError, and any other code
                // shows nothing.
                if (isNoData&&!TextUtils.isEmpty(resp)) {
                    try {
                        Response response = JSON.parseObject(resp, Response.class);
                        if ("2".equals(response.getCode()) && null != view) {
                            view.showNoData();
                        }
                    } catch (Exception e) {
                        if (null != view) {
                            view.showError("获取成本中心数据失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int taskId, Object userData, String resp) {
                if (null != view) {
                    view.showError("获取成本中心数据失败");
                }
            }
        });
    }

    /**
     * Handles a keyword search the same way as queryExpenseCenter, using its own no-data flag, so
     * results reach the same three view calls.
     */
    public void searchExpenseCenter(String keyword) {
        model.searchExpenseCenter(keyword,new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int taskId, Object userData, String resp) {
                if (null != view) {
                    if (!TextUtils.isEmpty(resp)) {
                        view.showExpenseCenter(resp);
                    } else {
                        view.showError("获取成本中心数据错误");
                    }
                }
            }

            @Override
            public void onError(int taskId, Object userData, String code, String errorMsg) {
                if (!TextUtils.isEmpty(code) && "2".equals(code)) {
                    isSearchNoData = true;
                }else {
                    if (null != view) {
                        view.showError("获取成本中心数据失败");
                    }
                }
            }

            @Override
            public void onStart(int taskId, Object userData) {

            }

            @Override
            public void onOkOtherCode(int taskId, Object mUserData, String resp) {
                if (isSearchNoData&&!TextUtils.isEmpty(resp)) {
                    try {
                        Response response = JSON.parseObject(resp, Response.class);
                        if ("2".equals(response.getCode()) && null != view) {
                            view.showNoData();
                        }
                    } catch (Exception e) {
                        if (null != view) {
                            view.showError("获取成本中心数据失败");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int taskId, Object userData, String resp) {
                if (null != view) {
                    view.showError("获取成本中心数据失败");
                }
            }
        });
    }

}
