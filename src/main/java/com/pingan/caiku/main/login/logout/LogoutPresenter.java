/*
 * Runs the logout through the model and maps the HTTP callbacks onto the view: onOk reports
 * success, onError passes the server's message, onFailure passes a fixed message, and onStart only
 * logs.
 */
package com.pingan.caiku.main.login.logout;

import com.pingan.caiku.common.net.HttpUtil;

public class LogoutPresenter implements LogoutContract.Presenter {
    private ILogoutModel model;
    private LogoutContract.View view;

    public LogoutPresenter(ILogoutModel model, LogoutContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void logout() {
        model.logout(new HttpUtil.SimpleOnHttpStatusListener(view) {

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("退出登录成功!");
                view.logoutSuccess();
            }

            @Override
            public  void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("退出登录出错..." + "code=" + errCode + ", msg=" + errMsg);
                view.logoutFailed(errMsg);

            }

            @Override
            public  void onFailure(int mTaskId, Object mUserData, String mResponse) {
                view.log().e("退出登录失败..." + mResponse);
                view.logoutFailed("退出登录失败!");

            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                view.log().d("开始退出登录...");

            }
        });
    }
}
