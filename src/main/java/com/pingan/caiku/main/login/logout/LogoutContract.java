/*
 * Pairs a logout view, told of success or failure, with a presenter that starts the logout.
 */
package com.pingan.caiku.main.login.logout;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface LogoutContract {
    interface View extends CommonBaseView {
        void logoutFailed(String msg);

        void logoutSuccess();

    }

    interface Presenter extends BasePresenter {
        void logout();
    }
}
