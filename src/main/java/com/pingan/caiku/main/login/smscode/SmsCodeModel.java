/*
 * Sends the SMS code request by wrapping the number and type in a new SmsCodeTask and handing it,
 * with the caller's listener, to HttpUtil.
 */
package com.pingan.caiku.main.login.smscode;

import com.pingan.caiku.common.net.HttpUtil;

/**
 * <获取短信验证码业务模块>
 *
 */
public class SmsCodeModel implements ISmsCodeModel {
    /**
     * 发送短信验证码
     *
     * @param phoneNumber 手机号
     */
    @Override
    public void sendSmsCode(String phoneNumber, Type type, HttpUtil.SimpleOnHttpStatusListener listener) {
        HttpUtil.setRequestTask(new SmsCodeTask(phoneNumber,type), listener);
    }
}
