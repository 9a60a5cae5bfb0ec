/*
 * Pairs the presenter and view contracts for loading a record to edit: the presenter starts the
 * query by id, and the view gets the result, a failure message and loading-dialog calls.
 */
package com.pingan.caiku.main.my.consume.start.edit;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public class ConsumeEditContact {
    public interface Presenter extends BasePresenter {
        void queryConsumeEditInfo(String reportId);
    }

    public interface View extends CommonBaseView {
        void onQueryConsumeEditInfoSuccess(ConsumeEditBean consumeEditBean);

        void showLoadingDialog();

        void closeLoadingDialog();

        void onQueryConsumeEditInfoFailed(String errMsg);

    }
}
