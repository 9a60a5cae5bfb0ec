/*
 * Pairs presenter and view for confirming consume records. The view passes the records to
 * Presenter.submit, and the presenter answers through onSubmitSuccess, or through onSubmitFailed
 * with an error message.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.submit;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp.ConsumeBean;

import java.util.List;

/**
 * 消费记录确认 Contract
 */

public interface ReimbursementStep2SubmitContract {

    interface Presenter extends BasePresenter {
        void submit(List<ConsumeBean> recordList);
    }

    interface View extends LoadingBaseView {
        void onSubmitSuccess();

        void onSubmitFailed(String errMsg);
    }
}
