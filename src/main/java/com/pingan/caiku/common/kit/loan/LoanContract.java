/*
 * Pairs the loan screen's view, which shows results or errors, with a presenter that starts the
 * query.
 */
package com.pingan.caiku.common.kit.loan;

import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

interface LoanContract {

    interface View extends LoadingBaseView {

        void showLoanList(List<LoanBean> loans);

        void queryError(String errMsg);

    }

    interface Presenter {

        void queryLoanList();

    }

}
