/*
 * Pairs the submit view and presenter: the presenter's submit starts the request, and the view
 * receives loading-dialog calls plus a success callback or a failure callback with an error
 * message.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.submit;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public interface ReimbursementStep1SubmitContract {
    interface View extends LoadingBaseView {
        void onSubmitSuccess();

        void onSubmitFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {
        void submit(String payeeNo, String deptId, String flowType, String expenseContent);
    }
}
