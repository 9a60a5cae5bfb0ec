/*
 * Pairs the expense-type view and presenter. The success and failure callbacks both echo back the
 * requested Type, so one view can tell which query is answering.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.type.mvp;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface ReimbursementTypeContract {
    interface View extends LoadingBaseView {
        void onQueryReimbursementTypeSuccess(Type type, List<ReimbursementTypeBean> dataList);

        void onQueryReimbursementTypeFailed(Type type, String errMsg);
    }

    interface Presenter extends BasePresenter {
        void queryReimbursementTypeData(Type type);
    }
}
