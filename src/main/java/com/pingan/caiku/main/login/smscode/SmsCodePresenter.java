/*
 * Bridges the SMS code view and model. sendSmsCode asks the model to send the request, then maps
 * the listener callbacks onto the view. On success the raw response string is passed straight on.
 * Server errors and request failures both end in onSendSmsCodeError, and a request failure always
 * carries a fixed message.
 */
package com.pingan.caiku.main.login.smscode;

import android.support.annotation.NonNull;

import com.pingan.caiku.common.net.HttpUtil;

public class SmsCodePresenter implements SmsCodeContract.Presenter {


    private SmsCodeContract.View view;
    private ISmsCodeModel model;

    public SmsCodePresenter(ISmsCodeModel model, SmsCodeContract.View view) {
        this.model = model;
        this.view = view;
    }

    /**
     * 发送短信验证码
     *
     * @param phoneNumber 手机号
     */
    @Override
    public void sendSmsCode(@NonNull String phoneNumber, Type type) {
        // The listener is built with the view, and its callbacks also use that view for logging.
        model.sendSmsCode(phoneNumber,type, new HttpUtil.SimpleOnHttpStatusListener(view) {
            @Override
            public void onStart(int mTaskId, Object mUserData) {
                //开始发送短信验证码,在这里可以显示加载提示框,提示:正在发送短信验证码...
            }

            @Override
            public void onOk(int mTaskId, Object mUserData, String data) {
                view.log().d("短信验证码发送成功!");
                view.onSendSmsCodeSuccess(data);
            }

            @Override
            public void onError(int mTaskId, Object mUserData, String errCode, String errMsg) {
                view.log().e("发送短信验证码出错:code=" + errCode + ",msg=" + errMsg);
                // 错误码为"0"时不提示错误信息
                boolean isSuccess = "0".equals(errCode);
                // Example: errCode "0" gives onSendSmsCodeError(null), while errCode "1001" passes
                // errMsg through unchanged.
                view.onSendSmsCodeError((isSuccess ? null : errMsg));
            }

            @Override
            public void onFailure(int taskId, Object userData, String response) {
                view.log().e("发送短信验证码失败..." + response);
                // The raw response text is only logged, and the view receives the fixed failure
                // text.
                view.onSendSmsCodeError("发送短信验证码失败!");
            }
        });
    }
}
