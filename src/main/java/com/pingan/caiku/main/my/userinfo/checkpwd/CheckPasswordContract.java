package com.pingan.caiku.main.my.userinfo.checkpwd;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface CheckPasswordContract {
    interface View extends CommonBaseView {
        void onCheckPasswordSuccess();

        void onCheckPasswordFailed(String errMsg);
    }

    interface Presenter extends BasePresenter {
        /**
         * 校验登录密码
         */
        void checkPassword(String password, Type type);
    }
}
