/*
 * Contract between the change-info screen and its presenter. The presenter takes a bean and a
 * Type, and the view shows or hides loading and learns of success or an error message.
 */
package com.pingan.caiku.main.my.userinfo.change;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

public interface ChangeInfoContract {
    interface View extends CommonBaseView {
        void showLoadingDialog();
        void closeLoadingDialog();

        void onChangeInfoSuccess();
        void onChangeInfoFailed(String errMsg);
    }

    interface Presenter extends BasePresenter{
        /**
         * 修改用户信息
         * @param bean {@link ChangeUserInfoBean}
         */
        void changeInfo(ChangeUserInfoBean bean, Type type);

    }
}
