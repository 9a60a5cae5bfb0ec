/*
 * Turns a recall request from the view into a network call through the model and maps the listener
 * callbacks back onto the view. The loading dialog is opened in onStart. It is closed in onOk,
 * onError and onFailure before onRecallSuccess or onRecallFailed is called, so it never stays open
 * once the request ends.
 */
package com.pingan.caiku.main.fragment.reimbursement.recall;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 描述：撤回报销单Presenter
 */

public class RecallReimbursementPresenter implements RecallReimbursementContract.Presenter {

    private IRecallReimbursementModel model;
    private RecallReimbursementContract.View view;

    public RecallReimbursementPresenter(IRecallReimbursementModel model, RecallReimbursementContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void recall(final String expenseNo) {
        // The view is also passed to the base listener. expenseNo is final so the anonymous
        // listener can log it.
        model.recall(expenseNo, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始撤回报销单..." + expenseNo);
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("撤回报销单成功！" + expenseNo);
                view.closeLoadingDialog();
                view.onRecallSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                // Only the server message is logged here, not the claim number.
                view.log().e("撤回报销单出错！" + errMsg);
                view.closeLoadingDialog();
                view.onRecallFailed(errMsg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("撤回报销单失败！" + expenseNo);
                view.closeLoadingDialog();
                view.onRecallFailed("撤回报销单失败！");
            }
        });
    }
}
