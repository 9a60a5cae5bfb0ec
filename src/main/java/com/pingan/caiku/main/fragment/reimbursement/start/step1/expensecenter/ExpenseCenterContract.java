/*
 * Declares the calls between the cost-center list screen and its presenter: the view shows a JSON
 * list, an error text or an empty state.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface ExpenseCenterContract {
    interface View extends CommonBaseView {
        void showExpenseCenter(String response);

        void showError(String msg);

        void showNoData();
    }

    interface Presenter extends BasePresenter {
    }
}
