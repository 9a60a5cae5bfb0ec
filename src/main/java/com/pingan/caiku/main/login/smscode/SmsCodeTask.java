/*
 * Describes the SMS code request as a POST to fcsLogin/sendDynamicPasswordCode. Its form
 * parameters carry the phone number and the value of the given Type, and it supplies null for
 * headers.
 */
package com.pingan.caiku.main.login.smscode;

import com.loopj.android.http.RequestParams;
import com.pingan.caiku.common.net.Task;

import java.util.Map;

/**
 * <获取短信验证码任务>
 *
 */
public class SmsCodeTask extends Task {

    private String phoneNumber;
    private Type type;

    public SmsCodeTask(String phoneNumber, Type type) {
        this.phoneNumber = phoneNumber;
        this.type = type;
    }

    /**
     * 初始化Url
     */
    @Override
    public String initUrl() {
        return "fcsLogin/sendDynamicPasswordCode";
    }

    /**
     * 初始化命令头
     */
    @Override
    public Map<String, String> initHeader() {
        return null;
    }

    /**
     * 初始化参数
     */
    @Override
    public RequestParams initParams() {
        // A fresh params object is built on each call, so it reflects whatever number and type the
        // task was constructed with.
        RequestParams params = new RequestParams();
        params.put("mobilePhone", phoneNumber);
        // type must be non-null, since getValue() is called on it when the parameters are built.
        params.put("type", type.getValue());
        return params;
    }

    /**
     * 初始化Http方法
     */
    @Override
    public int initMethod() {
        return POST;
    }

}
