package com.pingan.caiku.main.login.auto;

import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.main.login.LoginResultBean;

/**
 * 免登 / 切换企业
 */
public class AutoLoginPresenter implements AutoLoginContract.Presenter {
    private AutoLoginModel model;
    private AutoLoginContract.View view;

    public AutoLoginPresenter(AutoLoginModel model, AutoLoginContract.View view) {
        this.model = model;
        this.view = view;
    }

    @Override
    public void checkLogin(String entId) {
        // view 传 null: token失效时不弹重新登录框, 由 onLoginFailed 处理
        model.checkLogin(entId, new HttpUtil.SimpleOnHttpStatusListener(null) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.log().d("开始免登...");
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                LoginResultBean result = null;
                try {
                    result = LoginResultBean.parse(data);
                } catch (Exception e) {
                    view.log().e("解析免登结果出错: " + data, e);
                }
                if (result == null || result.getUserInfo() == null) {
                    view.onLoginFailed("登录失败, 返回参数异常!");
                } else {
                    view.onLoginSuccess(result.getUserInfo(), result.getResource());
                }
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.onLoginFailed(msg == null ? "登录失败!" : msg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String result) {
                view.onLoginFailed("登录失败, 请检查网络!");
            }
        });
    }
}
