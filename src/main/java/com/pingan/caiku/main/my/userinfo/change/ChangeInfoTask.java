/*
 * Builds the POST request that saves a profile change: the whole bean as one JSON string, plus the
 * numeric change type. The bean and type given to the constructor are used only when the
 * parameters are built.
 */
package com.pingan.caiku.main.my.userinfo.change;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

public class ChangeInfoTask extends Task {
    private ChangeUserInfoBean bean;
    private Type type;

    public ChangeInfoTask(ChangeUserInfoBean bean, Type type) {
        this.bean = bean;
        this.type = type;
    }

    @Override public String initUrl() {
        return "fcsLogin/saveUserInfomation";
    }

    @Override public RequestParams initParams() {
        RequestParams params = new RequestParams();
        // fastjson serializes the bean through its getters and leaves out null fields by default,
        // so only the fields that were set are sent.
        params.put("fcsUsersStr", JSON.toJSONString(bean));
        // Sends the enum's number, not its name; for example, Type.PHONE sends 4.
        params.put("type", type.getValue());
        return params;
    }

    @Override public int initMethod() { return POST; }

}
