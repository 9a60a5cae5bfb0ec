/*
 * Presenter for the step-two submission that keeps the model and view given to its constructor.
 * submit does not call the model and signals success to the view within the same call, for any
 * list, including a null or empty one.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.submit;

import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.util.List;

public class ReimbursementStep2SubmitPresenter implements ReimbursementStep2SubmitContract.Presenter {

    private IReimbursementStep2SubmitModel mModel;
    private ReimbursementStep2SubmitContract.View mView;

    public ReimbursementStep2SubmitPresenter(IReimbursementStep2SubmitModel model, ReimbursementStep2SubmitContract.View view) {
        mModel = model;
        mView = view;
    }

    @Override
    public void submit(List<ConsumeBean> recordList) {
        // 不提交到服务器，直接回调成功
        mView.onSubmitSuccess();
    }
}
