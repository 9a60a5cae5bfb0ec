package com.pingan.caiku.common.yiqibao;

/**
 * 易乾宝插件返回结果(Gson): resultCode "1000" 为成功
 */
public class PerformBean {
    public String resultCode;
    public String resultMsg;
}
