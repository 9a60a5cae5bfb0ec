/*
 * Defines the two roles for recalling a submitted expense claim: the presenter takes a claim
 * number, and the view is told whether it worked.
 */
package com.pingan.caiku.main.fragment.reimbursement.recall;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

/**
 * 描述：撤回报销单Contract
 */

public interface RecallReimbursementContract {
    interface View extends LoadingBaseView {
        void onRecallSuccess();
        /**
         * errMsg is either the server's message or a fixed fallback text, depending on which
         * callback failed.
         */
        void onRecallFailed(String errMsg);
    }
    interface Presenter extends BasePresenter{
        void recall(String expenseNo);
    }
}
