/*
 * Pairs a presenter that asks for consumption records by flow type id and expense number with a
 * view that receives either a ListBean or an error message.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

public interface ConsumeRecordContract {
    interface Presenter extends BasePresenter {
        public void getConsumeRecords(String flowTypeId, String expenseNo);
    }

    interface View extends LoadingBaseView {
        public void onGetConsumeRecordsSuccess(ListBean consumeRecordResultBean);
        public void onGetConsumeRecordsFailed(String errorMsg);
    }
}
