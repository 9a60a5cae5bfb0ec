package com.pingan.caiku.main.login.smscode;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <获取短信验证码>
 *
 */
public interface ISmsCodeModel {
    /**
     * 发送短信验证码
     * @param phoneNumber 手机号
     * @param type 获取验证码类型
     */
    void sendSmsCode(String phoneNumber, Type type, HttpUtil.SimpleOnHttpStatusListener listener);
}
