/*
 * Pairs a loading-capable view that receives reimbursement query results or errors with a
 * presenter that starts the query; isRefresh flows through unchanged.
 */
package com.pingan.caiku.main.fragment.reimbursement;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface ReimbursementContract {
    interface View extends LoadingBaseView {

        void onQueryDataSuccess(List<ReimbursementBean> data, boolean isRefresh);

        void onQueryDataFailed(String errMsg, boolean isRefresh);

    }

    interface Presenter extends BasePresenter{
        void queryData(String keyword, int num, Type type, boolean isRefresh);
    }
}
