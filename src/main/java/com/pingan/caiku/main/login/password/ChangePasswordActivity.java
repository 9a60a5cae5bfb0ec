package com.pingan.caiku.main.login.password;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garnonia.caiku.common.util.Util;
import com.loopj.android.http.RequestParams;
import com.pingan.caiku.MainActivity;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseActivity;
import com.pingan.caiku.common.net.HttpUtil;
import com.pingan.caiku.common.net.Task;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.login.smscode.SmsCodeContract;
import com.pingan.caiku.main.login.smscode.SmsCodeModel;
import com.pingan.caiku.main.login.smscode.SmsCodePresenter;
import com.pingan.caiku.main.login.smscode.Type;

/**
 * 登录页的密码设置:
 * userInfo 为 null 时为"忘记密码"(手机号 + 短信验证码 + 新密码), 否则为首次登录强制修改密码(新密码)
 */
public class ChangePasswordActivity extends BaseActivity implements SmsCodeContract.View {
    private static final String PARAM_USER_INFO = "userInfo";

    private UserInfo userInfo;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwdAgain;
    private Button btnSendCode;
    private String smsCodeId;

    public static void start(Activity activity, UserInfo userInfo) {
        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        if (userInfo != null) {
            intent.putExtra(PARAM_USER_INFO, JSON.toJSONString(userInfo));
        }
        activity.startActivity(intent);
    }

    @Override
    protected Toolbar getCustomToolBar() {
        return (Toolbar) findViewById(R.id.common_toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(PARAM_USER_INFO);
        userInfo = json == null ? null : JSON.parseObject(json, UserInfo.class);
        setContentView(R.layout.activity_login_change_password);
        ((TextView) findViewById(R.id.tv_title)).setText(userInfo == null ? "忘记密码" : "修改初始密码");
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        etPwdAgain = (EditText) findViewById(R.id.et_pwd_again);
        btnSendCode = (Button) findViewById(R.id.btn_send_code);
        if (userInfo != null) {
            etPhone.setText(userInfo.getPhone());
            etPhone.setEnabled(false);
            findViewById(R.id.layout_sms_code).setVisibility(android.view.View.GONE);
        }
        final SmsCodePresenter smsCodePresenter = new SmsCodePresenter(new SmsCodeModel(), this);
        btnSendCode.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                String phone = etPhone.getText().toString();
                if (Util.isEmpty(phone)) {
                    toast("手机号码不能为空!");
                } else {
                    smsCodePresenter.sendSmsCode(phone, Type.PHONE);
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                submit();
            }
        });
        findViewById(R.id.btn_left).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                finish();
            }
        });
    }

    private void submit() {
        String phone = etPhone.getText().toString();
        String pwd = etPwd.getText().toString();
        if (Util.isEmpty(phone)) {
            toast("手机号码不能为空!");
        } else if (userInfo == null && Util.isEmpty(smsCodeId)) {
            toast("请先获取短信验证码!");
        } else if (userInfo == null && Util.isEmpty(etCode.getText().toString())) {
            toast("验证码不能为空!");
        } else if (pwd.length() < 6) {
            toast("密码至少6位!");
        } else if (!pwd.equals(etPwdAgain.getText().toString())) {
            toast("两次输入的密码不一致!");
        } else {
            final RequestParams params = new RequestParams();
            params.put("phone", phone);
            params.put("newPassword", pwd);
            params.put("smsCodeId", smsCodeId == null ? "" : smsCodeId);
            params.put("smsCode", etCode.getText().toString());
            showLoadingDialog();
            HttpUtil.setRequestTask(new Task() {
                @Override
                public String initUrl() {
                    return "fcsLogin/resetPassword";
                }

                @Override
                public RequestParams initParams() {
                    return params;
                }

                @Override
                public int initMethod() {
                    return POST;
                }
            }, new HttpUtil.SimpleOnHttpStatusListener(this) {
                @Override
                public void onStart(int taskId, Object userData) {
                }

                @Override
                public void onOk(int taskId, Object userData, String data) {
                    closeLoadingDialog();
                    toast("密码设置成功!");
                    if (userInfo != null) {
                        startActivity(new Intent(ChangePasswordActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(ChangePasswordActivity.this, LoginActivity.class));
                    }
                    finish();
                }

                @Override
                public void onError(int taskId, Object userData, String code, String msg) {
                    closeLoadingDialog();
                    toast(msg);
                }

                @Override
                public void onFailure(int taskId, Object userData, String result) {
                    closeLoadingDialog();
                    toast("设置密码失败!");
                }
            });
        }
    }

    @Override
    public void onSendSmsCodeSuccess(String data) {
        smsCodeId = data;
        toast("验证码已发送");
    }

    @Override
    public void onSendSmsCodeError(String errMsg) {
        if (errMsg != null) {
            toast(errMsg);
        }
    }
}
