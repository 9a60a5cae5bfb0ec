package com.pingan.caiku.main.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingan.caiku.common.net.HttpUtil;

/**
 * 登录
 */
public class LoginPresenter implements LoginContract.Presenter {

    /**
     * 用户属于多个企业, 需选择企业后再登录; data 为企业列表
     */
    public static final String CODE_SELECT_ENTERPRISE = "2002";

    private ILoginModel model;
    private LoginContract.View view;

    public LoginPresenter(ILoginModel model, LoginContract.View view) {
        this.model = model;
        this.view = view;
        view.setSmsCodePresenter(this);
    }

    @Override
    public void login(String phone, String password, String entId) {
        model.login(phone, password, entId, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int taskId, Object userData) {
                view.showLoadingDialog();
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                LoginResultBean result;
                try {
                    result = LoginResultBean.parse(data);
                } catch (Exception e) {
                    view.log().e("解析登录结果出错: " + data, e);
                    result = null;
                }
                if (result == null || result.getUserInfo() == null) {
                    view.closeLoadingDialog();
                    view.loginError("登录失败, 返回参数异常!");
                    return;
                }
                ResourceUpdateBean resource = result.getResource() == null ? new ResourceUpdateBean() : result.getResource();
                view.loginSuccess(result.getUserInfo(), resource);
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.closeLoadingDialog();
                if (!CODE_SELECT_ENTERPRISE.equals(code)) {
                    view.loginError(msg == null ? "登录失败!" : msg);
                }
            }

            @Override
            public void onOkOtherCode(int taskId, Object userData, String resp) {
                try {
                    JSONObject body = JSON.parseObject(resp);
                    if (CODE_SELECT_ENTERPRISE.equals(body.getString("code"))) {
                        view.handleLoginOtherCode(body.getString("data"));
                    }
                } catch (Exception e) {
                    view.log().e("解析登录结果出错: " + resp, e);
                }
            }

            @Override
            public void onFailure(int taskId, Object userData, String result) {
                view.closeLoadingDialog();
                view.loginError("登录失败, 请检查网络!");
            }
        });
    }

    @Override
    public void bindUserDeviceInfoByUmId(String pushId, String umId, String entId) {
        model.bindUserDeviceInfoByUmId(pushId, umId, entId, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int taskId, Object userData) {
            }

            @Override
            public void onOk(int taskId, Object userData, String data) {
                view.log().d("绑定设备成功");
            }

            @Override
            public void onError(int taskId, Object userData, String code, String msg) {
                view.log().w("绑定设备失败: " + msg);
            }

            @Override
            public void onFailure(int taskId, Object userData, String result) {
                view.log().w("绑定设备失败: " + result);
            }
        });
    }
}
