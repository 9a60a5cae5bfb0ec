/*
 * Pairs the loan screen's callbacks with the presenter's requests: each Presenter call (save,
 * submit, fetch chains, load) is answered through a View success method, someError with a message,
 * or failed.
 */
package com.pingan.caiku.main.my.loan.add;

import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

interface AddLoanContract {

    interface View extends LoadingBaseView {

        void onLoadingLoanSuccess(LoadLoanResponse response);

        void onSavedSuccess();

        void onSubmitSuccess();

        void onApprovalChainFetched(List<ApprovalChainBean> chains);

        void someError(String errMsg);

        void failed();
    }

    interface Presenter {

        void saveLoan(AddLoanBean data);

        void submitLoan(AddLoanBean data);

        void fetchApprovalChain(String amount);

        void loadingLoan(String loanId);
    }
}
