/*
 * Submits a profile change through the model and mirrors the request's progress on the view.
 * onStart shows the loading dialog and each outcome closes it. Success ignores the response body
 * and only notifies the view. onError forwards the server message, while onFailure sends a fixed
 * text. Unlike UserInfoPresenter, this presenter does not register itself with its view.
 */
package com.pingan.caiku.main.my.userinfo.change;

import com.pingan.caiku.common.net.HttpUtil;

public class ChangeInfoPresenter implements ChangeInfoContract.Presenter {
    private IChangeInfoModel model;
    private ChangeInfoContract.View view;

    public ChangeInfoPresenter(IChangeInfoModel model, ChangeInfoContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override public void changeInfo(ChangeUserInfoBean bean, Type type) {
        model.changeInfo(bean, type, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                ChangeInfoPresenter.this.view.log().d("修改用户信息成功!");
                ChangeInfoPresenter.this.view.closeLoadingDialog();
                ChangeInfoPresenter.this.view.onChangeInfoSuccess();
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                ChangeInfoPresenter.this.view.log().e("修改用户信息出错...");
                ChangeInfoPresenter.this.view.closeLoadingDialog();
                ChangeInfoPresenter.this.view.onChangeInfoFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                ChangeInfoPresenter.this.view.log().e("修改用户信息失败...");
                ChangeInfoPresenter.this.view.closeLoadingDialog();
                ChangeInfoPresenter.this.view.onChangeInfoFailed("修改用户信息失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                ChangeInfoPresenter.this.view.log().d("开始请求修改用户信息...");
                ChangeInfoPresenter.this.view.showLoadingDialog();
            }
        });
    }
}
