/*
 * Defines the contract between the step-three screen and its presenter. The presenter takes a
 * reimbursement bean for each of three actions: approval-chain lookup, submit and save draft. It
 * answers through matching success and failure callbacks on the view, which as a LoadingBaseView
 * also provides the loading dialog and the logger.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.submit;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.main.fragment.reimbursement.start.SubmitReimbursementBean;

import java.util.List;

public interface ReimbursementStep3SubmitContract {
    interface View extends LoadingBaseView {
        void onGetApprovalChainSuccess(List<HHApprovalChainBean> datas);

        void onGetApprovalChainFailed(String error);

        void onSubmitSuccess(String responseError);

        void onSubmitFailed(String error);

        void onSaveDraftSuccess();

        /**
         * The presenter passes null as errCode when a request fails without an error code.
         */
        void onSaveDraftFailed(String errCode, String msg);
    }

    interface Presenter extends BasePresenter {
        void getApprovalChain(SubmitReimbursementBean bean);

        void submit(SubmitReimbursementBean bean);

        void saveDraft(SubmitReimbursementBean bean);
    }
}
