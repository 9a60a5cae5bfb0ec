/*
 * Defines the search screen contract. The presenter receives a query key. The view shows matches
 * with that key, an empty state for a failed query, or an error message, and it handles loading
 * through LoadingBaseView.
 */
package com.pingan.caiku.common.kit.payee.search;

import com.pingan.caiku.common.base.LoadingBaseView;
import com.pingan.caiku.common.kit.payee.PayeeBean;

import java.util.List;

interface PayeeSearchContract {
    interface Presenter {
        void searchPayees(String key);
    }

    interface View extends LoadingBaseView {
        void showPayees(List<PayeeBean> list, String key);

        void queryFailure();

        void queryError(String errMsg);
    }
}
