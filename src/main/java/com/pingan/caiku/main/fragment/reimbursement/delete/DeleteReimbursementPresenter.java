/*
 * Turns a delete request from the view into a network call through the model and maps the listener
 * callbacks back onto the view. The loading dialog is opened in onStart. It is closed in onOk,
 * onError and onFailure before the view hears the outcome, so the dialog is dismissed on every
 * path that ends the request.
 */
package com.pingan.caiku.main.fragment.reimbursement.delete;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：删除报销单Presenter
 */

public class DeleteReimbursementPresenter implements DeleteReimbursementContract.Presenter {
    private IDeleteReimbursementModel model;
    private DeleteReimbursementContract.View view;

    public DeleteReimbursementPresenter(IDeleteReimbursementModel model, DeleteReimbursementContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void delete(final String expenseNo) {
        // The view is also passed to the base listener. expenseNo is final so the anonymous
        // listener can put it in each log line.
        model.delete(expenseNo, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始删除报销单..." + expenseNo);
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("删除报销单成功！" + expenseNo);
                view.closeLoadingDialog();
                view.onDeleteSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("删除报销单出错！" + expenseNo + ", " + errMsg);
                view.closeLoadingDialog();
                view.onDeleteFailed(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("删除报销单失败!" + expenseNo);
                view.closeLoadingDialog();
                view.onDeleteFailed("删除报销单失败！");
            }
        });
    }
}
