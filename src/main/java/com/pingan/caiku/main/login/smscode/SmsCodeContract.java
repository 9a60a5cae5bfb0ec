/*
 * Pairs the view callbacks with the presenter call for sending an SMS verification code. The
 * presenter takes the phone number and a Type, and reports the outcome back through the two view
 * methods.
 */
package com.pingan.caiku.main.login.smscode;

import android.support.annotation.NonNull;

import com.pingan.caiku.common.base.BasePresenter;
import com.pingan.caiku.common.base.CommonBaseView;

/**
 * <-----短信验证码------>
 *
 */
public interface SmsCodeContract {

    interface View extends CommonBaseView {
        void onSendSmsCodeSuccess(String data);

        /**
         * Receives null rather than a message when the server's error code is "0".
         */
        void onSendSmsCodeError(String errMsg);

    }


    interface Presenter extends BasePresenter {
        /**
         * 发送短信验证码
         * @param phoneNumber 手机号码
         */
        void sendSmsCode(@NonNull  String phoneNumber, Type type);
    }
}
