/*
 * Drives the reimbursement-detail request and relays its outcome to the view.
 * getReimbursementDetail asks the model for the request with an anonymous listener. The listener
 * shows a loading dialog on start and closes it in each result callback. On success it parses the
 * response through DataReimbursementBusiness before handing the bean to the view. Errors and
 * failures both pass the same fixed message to the view.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;

/**
 *  Reimbursement Detail Presenter
 */
public class ReimbursementDetailPresenter implements ReimbursementDetailContract.Presenter {

    private IReimbursementDetailModel mModel;
    private ReimbursementDetailContract.View mView;

    public ReimbursementDetailPresenter(IReimbursementDetailModel model, ReimbursementDetailContract.View view) {
        this.mModel = model;
        this.mView = view;
    }

    @Override
    public void getReimbursementDetail(String approveInfoId, String expense, String expenseNo) {
        mModel.getReimbursementDetail(approveInfoId, expense, expenseNo, new HttpUtil.SimpleOnHttpStatusListener(mView) {
            @Override
            public void onStart(int taskId, Object userData) {
                mView.log().d("Start, get reimbursement detail.");
                mView.showLoadingDialog();
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                mView.log().d("Successful, get reimbursement detail.");
                mView.closeLoadingDialog();

                // The dialog is closed before parsing, so a parse problem still leaves the dialog
                // dismissed. The bean passed on may be whatever the parser returns, including
                // null.
                ReimbursementDetailBean reimbursementDetailBean = DataReimbursementBusiness.parseReimbursementDetail(data);
                mView.onGetReimbursementDetailSuccess(reimbursementDetailBean);

            }

            @Override
            public void onError(int taskId, Object userData, String errCode, String errMsg) {
                mView.log().d("Error, get reimbursement detail, code: " + errCode + ", msg: " + errMsg);
                // The server's errCode and errMsg only reach the log, while the view always
                // receives this fixed text.
                mView.onGetReimbursementDetailFailed("\u83b7\u53d6\u62a5\u9500\u5355\u8349\u7a3f\u8be6\u60c5\u5931\u8d25");
                mView.closeLoadingDialog();
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                // Handled like onError. The raw response is logged and the view gets the same
                // fixed message.
                mView.log().d("Failed, get reimbursement detail, response: " + response);
                String errMsg = "\u83b7\u53d6\u62a5\u9500\u5355\u8349\u7a3f\u8be6\u60c5\u5931\u8d25";
                mView.onGetReimbursementDetailFailed(errMsg);
                mView.closeLoadingDialog();
            }
        });
    }

}
