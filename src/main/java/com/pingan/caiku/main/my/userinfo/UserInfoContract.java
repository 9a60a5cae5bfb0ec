/*
 * Pairs the profile screen with its presenter: the Presenter exposes a single fetch, and the View
 * accepts its outcome through onGetUserInfoSuccess or onGetUserInfoFailed, plus loading-dialog
 * requests.
 */
package com.pingan.caiku.main.my.userinfo;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.BaseView;

public interface UserInfoContract {
    interface View extends BaseView<Presenter> {

        void onGetUserInfoSuccess(UserInfoDetail bean);

        void onGetUserInfoFailed(String errMsg);

        void showLoadingDialog();

        void closeLoadingDialog();
    }

    interface Presenter extends BasePresenter {

        /**
         * 获取用户信息
         */
        void getUserInfo();
    }
}
