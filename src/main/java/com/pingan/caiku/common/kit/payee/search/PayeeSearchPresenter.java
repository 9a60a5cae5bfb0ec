/*
 * Connects the search model to the view. It runs each search and turns the HTTP callbacks into
 * view calls: a loading dialog on start, closed before the parsed list, an error message or a
 * failure is shown.
 */
package com.pingan.caiku.common.kit.payee.search;

import com.pingan.caiku.common.kit.payee.PayeeUtil;
import com.pingan.caiku.common.net.HttpUtil;

class PayeeSearchPresenter implements PayeeSearchContract.Presenter {
    private final IPayeeSearchModel model;
    private final PayeeSearchContract.View view;

    PayeeSearchPresenter(IPayeeSearchModel model, PayeeSearchContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void searchPayees(final String key) {
        // Passing the view to the listener's constructor gives the listener access to that view.
        // The key is captured, so each response shows with the key it was searched for.
        model.searchPayees(key, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("搜索 收款人 数据成功!");
                view.closeLoadingDialog();
                // The response body is parsed into PayeeBean objects before the view receives
                // them.
                view.showPayees(PayeeUtil.parsePayees(data), key);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("搜索 收款人 出错! code=" + errCode + ", msg=" + errMsg);
                view.closeLoadingDialog();
                view.queryError(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("搜索 收款人 失败!" + mResponse);
                view.closeLoadingDialog();
                view.queryFailure();
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始搜索 收款人 ...");
                view.showLoadingDialog();
            }
        });
    }
}
