package com.pingan.caiku.main.login.auto;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;
import com.pingan.caiku.main.login.ResourceUpdateBean;
import com.pingan.caiku.main.login.UserInfo;

/**
 * 免登(以保存的token登录) / 切换企业
 */
public interface AutoLoginContract {

    interface View extends CommonBaseView {
        void onLoginFailed(String errMsg);

        void onLoginSuccess(UserInfo userInfo, ResourceUpdateBean resourceUpdateBean);
    }

    interface Presenter extends BasePresenter {
        /**
         * @param entId 企业id, "" 表示当前企业
         */
        void checkLogin(String entId);
    }
}
