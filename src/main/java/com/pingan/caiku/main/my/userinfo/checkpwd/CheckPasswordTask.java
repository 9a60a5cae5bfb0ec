package com.pingan.caiku.main.my.userinfo.checkpwd;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 校验当前用户的登录密码
 */
public class CheckPasswordTask extends Task {
    private final String password;
    private final Type type;

    public CheckPasswordTask(String password, Type type) {
        this.password = password;
        this.type = type;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/checkPassword";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("password", password);
        params.put("type", type.getValue());
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
