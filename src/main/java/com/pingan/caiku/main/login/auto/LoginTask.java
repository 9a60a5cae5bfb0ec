package com.pingan.caiku.main.login.auto;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 登录: 手机号 + 密码 (+ 企业id, 多企业用户选择企业后)
 */
public class LoginTask extends Task {
    private String phone;
    private String password;
    private String entId;

    public LoginTask(String phone, String password, String entId) {
        this.phone = phone;
        this.password = password;
        this.entId = entId;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/login";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        params.put("password", password);
        params.put("entId", entId == null ? "" : entId);
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
