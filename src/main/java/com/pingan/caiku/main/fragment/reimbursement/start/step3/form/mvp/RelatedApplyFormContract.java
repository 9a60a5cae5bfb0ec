/*
 * Pairs the screen and the presenter for the related apply form lookup. The presenter starts a
 * fetch by form number, type id and expense number, and the view receives the form list or an
 * error message.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.LoadingBaseView;

import java.util.List;

public interface RelatedApplyFormContract {
    interface View extends LoadingBaseView {
        void onGetRelatedApplyFormSuccess(List<HHRelatedApplyFormBean> relatedApplyForms);

        void onGetRelatedApplyFormFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {
        void getRelatedApplyForm(String applyFormNo, String typeId, String expenseNo);
    }
}
