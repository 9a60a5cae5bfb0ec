package com.pingan.caiku.main.my.userinfo.checkpwd;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.util.CheckPasswordUtil;

public class CheckPasswordPresenter implements CheckPasswordContract.Presenter {
    private CheckPasswordModel model;
    private CheckPasswordContract.View view;

    public CheckPasswordPresenter(CheckPasswordModel model, CheckPasswordContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void checkPassword(String password, Type type) {
        model.checkPassword(password, type, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.log().d("开始校验密码...");
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                view.log().d("校验密码成功!");
                // 校验成功后半小时内不再要求输入密码
                CheckPasswordUtil.saveLastCheckSuccessTime();
                view.onCheckPasswordSuccess();
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.log().e("校验密码出错: code=" + code + ", msg=" + msg);
                view.onCheckPasswordFailed(msg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("校验密码失败..." + response);
                view.onCheckPasswordFailed("校验密码失败!");
            }
        });
    }
}
