package com.pingan.caiku.main.login;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * 登陆业务容器
 */
public interface ILoginModel {
    /**
     * 登陆业务方法
     * @param account
     * @param password
     * @param umengDeviceID
     * @param onHttpStatusListener
     */
    void login(String account, String password, String umengDeviceID, HttpUtil.OnHttpStatusListener onHttpStatusListener);

    /**
     * 绑定雇员与设备
     * @param umId
     * @param accessToken
     * @param switchTo
     * @param onHttpStatusListener
     */
    void bindUserDeviceInfoByUmId(String umId, String accessToken, String switchTo, HttpUtil.OnHttpStatusListener onHttpStatusListener);
}
