/*
 * Connects the submit view to its model. submit forwards the four form values to the model
 * together with a listener. That listener shows the loading dialog on start, and on every outcome
 * closes the dialog before telling the view. A server error passes its own message through, while
 * a failure without a server answer shows a fixed message instead.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.submit;

import com.pingan.caiku.common.net.HttpUtil;

public class ReimbursementStep1SubmitPresenter implements ReimbursementStep1SubmitContract.Presenter {
    private IReimbursementStep1SubmitModel model;
    private ReimbursementStep1SubmitContract.View view;

    public ReimbursementStep1SubmitPresenter(IReimbursementStep1SubmitModel model, ReimbursementStep1SubmitContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void submit(String payeeNo, String deptId, String flowType, String expenseContent) {
        model.submit(payeeNo, deptId, flowType, expenseContent, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.closeLoadingDialog();
                view.onSubmitSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.closeLoadingDialog();
                view.onSubmitFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.closeLoadingDialog();
                // onFailure gets a raw response rather than an error message, so the view is given
                // a fixed submit-failed text.
                view.onSubmitFailed("提交表单失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.showLoadingDialog();
            }
        });
    }
}
