/*
 * Declares the login contract: the view reports results, the loading state and the enterprise
 * choice, and the presenter logs in and binds the device's push id.
 */
package com.pingan.caiku.main.login;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.BaseView;

/**
 * 登录 契约
 */

public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void loginError(String errMsg);

        void loginSuccess(UserInfo userInfo, ResourceUpdateBean resourceUpdateBean);

        void showLoadingDialog();

        void closeLoadingDialog();

        /**
         * Receives the enterprise list as a JSON array string.
         */
        void handleLoginOtherCode(String enterPrises);
    }

    interface Presenter extends BasePresenter {

        /**
         * entId is empty on the first attempt and holds the chosen enterprise on the retry.
         */
        void login(String phone, String password,String entId);

        void bindUserDeviceInfoByUmId(String pushId, String umId,String entId);


    }

}
