/*
 * Defines the two roles for deleting an expense claim: the presenter takes a claim number, and the
 * view is told whether it worked.
 */
package com.pingan.caiku.main.fragment.reimbursement.delete;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

/**
 * 描述：删除报销单Contract
 */

public interface DeleteReimbursementContract {
    interface View extends LoadingBaseView{
        void onDeleteSuccess();
        /**
         * errMsg is either the server's message or a fixed fallback text, depending on which
         * callback failed.
         */
        void onDeleteFailed(String errMsg);
    }
    interface Presenter extends BasePresenter{
        void delete(String expenseNo);
    }
}
