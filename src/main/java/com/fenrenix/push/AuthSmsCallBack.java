/*
 * Callback for the SMS authentication request, which receives an exception and a result string.
 */
package com.fenrenix.push;

/**
 * 认证sms返回
 */
public interface AuthSmsCallBack {

    void callBack(Exception e,String result);
}
