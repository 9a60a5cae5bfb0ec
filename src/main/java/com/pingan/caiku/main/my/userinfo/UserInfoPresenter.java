/*
 * Fetches the current user's profile through the model and reports each stage of the request to
 * the view. onStart shows the loading dialog, and every result callback closes it before handing
 * over a result. On success the body is parsed into a UserInfoDetail; on error or failure the view
 * gets a message instead.
 */
package com.pingan.caiku.main.my.userinfo;

import com.alibaba.fastjson.JSON;
import com.pingan.caiku.common.net.HttpUtil;

public class UserInfoPresenter implements UserInfoContract.Presenter {
    private IUserInfoModel model;
    private UserInfoContract.View view;

    public UserInfoPresenter(IUserInfoModel model, UserInfoContract.View view) {
        this.model = model;
        this.view = view;
        // Registers this presenter with the view as soon as it is built, so the view can call
        // getUserInfo.
        view.setSmsCodePresenter(this);
    }

    @Override
    public void getUserInfo() {
        model.getUserInfo(new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                UserInfoPresenter.this.view.log().d("查询用户信息成功!");
                UserInfoPresenter.this.view.closeLoadingDialog();
                // fastjson returns null for a null or empty body, so the view may receive null
                // here.
                UserInfoDetail userInfoDetail = JSON.parseObject(data, UserInfoDetail.class);
                UserInfoPresenter.this.view.onGetUserInfoSuccess(userInfoDetail);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                UserInfoPresenter.this.view.log().e("查询用户信息出错! code=" + errCode + ", msg=" + errMsg);
                UserInfoPresenter.this.view.closeLoadingDialog();
                // onError carries the server's own message through to the view. onFailure passes a
                // fixed text instead, since it only has the raw response.
                UserInfoPresenter.this.view.onGetUserInfoFailed(errMsg);
            }

            @Override
            public void onFailure(int mTaskId, Object mUserData, String mResponse) {
                UserInfoPresenter.this.view.log().e("查询用户信息失败!" + mResponse);
                UserInfoPresenter.this.view.closeLoadingDialog();
                UserInfoPresenter.this.view.onGetUserInfoFailed("查询用户信息失败!");
            }

            @Override
            public void onStart(int mTaskId, Object mUserData) {
                UserInfoPresenter.this.view.log().d("开始查询用户信息...");
                UserInfoPresenter.this.view.showLoadingDialog();
            }
        });
    }
}
