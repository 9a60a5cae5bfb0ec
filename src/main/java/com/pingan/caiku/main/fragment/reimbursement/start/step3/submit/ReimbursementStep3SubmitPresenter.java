/*
 * Drives the step-three screen. Each public method asks the model to start one request and
 * attaches an anonymous HttpUtil.SimpleOnHttpStatusListener, built with the same view, that turns
 * network events into view updates. onStart logs and shows the loading dialog. onOk closes the
 * dialog before reporting success. onFailure and onError report the failure first and close the
 * dialog afterwards. User-facing error text is the server's errMsg on error and a fixed message on
 * failure.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;
import com.pingan.caiku.main.fragment.reimbursement.start.data.DataReimbursementBusiness;

import java.util.List;

public class ReimbursementStep3SubmitPresenter implements ReimbursementStep3SubmitContract.Presenter {

    private IReimbursementStep3SubmitModel mModel;
    private ReimbursementStep3SubmitContract.View mView;

    /**
     * The model and view are held for the presenter's lifetime, and every listener below calls
     * back into this same view.
     */
    public ReimbursementStep3SubmitPresenter(IReimbursementStep3SubmitModel model, ReimbursementStep3SubmitContract.View view) {
        this.mModel = model;
        this.mView = view;
    }

    @Override
    public void getApprovalChain(SubmitReimbursementBean bean) {
        mModel.getApprovalChain(bean, new HttpUtil.SimpleOnHttpStatusListener(mView) {

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                mView.log().d("Start, get approval chain.");
                mView.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                mView.log().d("Successful, get approval chain.");
                mView.closeLoadingDialog();

                // The raw response body is turned into HHApprovalChainBean entries by
                // DataReimbursementBusiness.parseApprovalChains, and the resulting list goes to
                // the view as returned.
                List<HHApprovalChainBean> datas = DataReimbursementBusiness.parseApprovalChains(data);
                mView.onGetApprovalChainSuccess(datas);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                mView.log().d("Failed, get approval chain. response: " + mResponse);
                // onFailure receives only a raw response, so the view gets a fixed message meaning
                // the approval chain could not be fetched; the response itself goes only to the
                // log.
                mView.onGetApprovalChainFailed("获取审批链失败！");

                mView.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                mView.log().d("Error, get approval chain, code=" + errCode + ", msg=" + errMsg);
                // Here the server's errMsg is forwarded unchanged, null included; only saveDraft
                // substitutes a default when errMsg is null.
                mView.onGetApprovalChainFailed(errMsg);

                mView.closeLoadingDialog();
            }
        });
    }

    @Override
    public void submit(SubmitReimbursementBean bean) {
        mModel.submit(bean, new HttpUtil.SimpleOnHttpStatusListener(mView) {

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                mView.log().d("Start, submit the last step of submitreimbursement.");
                mView.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                mView.log().d("Successful, submit the last step of submitreimbursement, data: " + data);
                mView.closeLoadingDialog();
                // The whole response body is passed as the single argument of onSubmitSuccess.
                mView.onSubmitSuccess(data);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String response) {
                mView.log().d("Failed, submit the last step of submitreimbursement, response: " + response);

                // The fixed text means that starting the reimbursement failed; the raw response is
                // only logged.
                mView.onSubmitFailed("发起报销失败");

                mView.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                mView.log().d("Error, submit the last step of submitreimbursement, code: " + errCode + ", msg: " + errMsg);

                mView.onSubmitFailed(errMsg);

                mView.closeLoadingDialog();
            }
        });
    }

    @Override
    public void saveDraft(SubmitReimbursementBean bean) {
        mModel.saveDraft(bean, new HttpUtil.SimpleOnHttpStatusListener(mView) {

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                mView.log().d("Start, save draft to server.");
                mView.showLoadingDialog();
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                mView.log().d("Successful, save draft to server, data: " + data);
                mView.closeLoadingDialog();
                mView.onSaveDraftSuccess();
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String response) {
                mView.log().d("Failed, save draft to server, response: " + response);
                // This path has no error code, so null is passed as errCode, together with a fixed
                // message meaning the draft could not be saved.
                mView.onSaveDraftFailed(null, "保存草稿失败");

                mView.closeLoadingDialog();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                mView.log().d("Error, save draft to server, code: " + errCode + ", msg: " + errMsg);
                // A null errMsg is replaced with the same default text, so the view always
                // receives a message here; errCode is passed on as received.
                if (errMsg == null) {
                    errMsg = "保存草稿失败";
                }
                mView.onSaveDraftFailed(errCode, errMsg);

                mView.closeLoadingDialog();
            }
        });
    }
}
