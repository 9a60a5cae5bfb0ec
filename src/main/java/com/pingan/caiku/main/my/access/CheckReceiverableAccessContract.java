/*
 * Declares the access check. The presenter runs it with no input, and the view learns only pass or
 * fail, with no data or error text.
 */
package com.pingan.caiku.main.my.access;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

/**
 * <CheckReceiverableAccess Contract>
 *
 */
public interface CheckReceiverableAccessContract {

    interface View extends CommonBaseView {
        void onCheckAccessSuccess();

        void onCheckAccssFailed();
    }


    interface Presenter extends BasePresenter {
        void checkReceiverableAccess();
    }
}
