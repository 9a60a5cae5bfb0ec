package com.pingan.caiku.main.login.auto;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

/**
 * 免登: 以请求头中的token登录, 可切换到 entId 企业
 */
public class AutoLoginTask extends Task {
    private String entId;

    public AutoLoginTask(String entId) {
        this.entId = entId;
    }

    @Override
    public String initUrl() {
        return "fcsLogin/autoLogin";
    }

    @Override
    public RequestParams initParams() {
        RequestParams params = new RequestParams();
        params.put("entId", entId == null ? "" : entId);
        return params;
    }

    @Override
    public int initMethod() {
        return POST;
    }
}
