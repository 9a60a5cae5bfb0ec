/*
 * Pairs the reimbursement-detail view callbacks with the presenter request they answer.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.detail.mvp;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

/**
 *  Reimbursement Detail Contract
 */
public interface ReimbursementDetailContract {

    interface View extends LoadingBaseView {

        /**
         * Delivers the parsed bean when the request succeeds.
         */
        void onGetReimbursementDetailSuccess(ReimbursementDetailBean bean);

        void onGetReimbursementDetailFailed(String errMsg);

    }

    interface Presenter extends BasePresenter {

        /**
         * Results arrive later through the View callbacks, not as a return value.
         */
        void getReimbursementDetail(String approveInfoId, String expense, String expenseNo);

    }

}
