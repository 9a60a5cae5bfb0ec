package com.pingan.caiku.main.login;

import com.alibaba.fastjson.JSON;

/**
 * 登录/免登接口的 data: {"userInfo":{...},"resource":{"versionCode","downloadUrl"}}
 */
public class LoginResultBean {
    private UserInfo userInfo;
    private ResourceUpdateBean resource;

    public static LoginResultBean parse(String data) {
        return JSON.parseObject(data, LoginResultBean.class);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ResourceUpdateBean getResource() {
        return resource;
    }

    public void setResource(ResourceUpdateBean resource) {
        this.resource = resource;
    }
}
