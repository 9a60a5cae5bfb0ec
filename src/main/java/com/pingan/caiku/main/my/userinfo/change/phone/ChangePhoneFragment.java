/*
 * Form for binding a new phone number. The user requests an SMS code, waits out a countdown before
 * another request, enters the six-digit code and submits. One presenter sends codes and another
 * submits the change, and both answer through the callbacks here. The id from a successful send is
 * kept in smsCodeId and included in the change request. A Chronometer drives the countdown, whose
 * remaining seconds survive a stop and start through a timestamp saved in shared preferences.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.SharedPreferenceUtil;
import com.pingan.caiku.main.login.LoginActivity;
import com.pingan.caiku.main.login.smscode.SmsCodeContract;
import com.pingan.caiku.main.login.smscode.SmsCodeModel;
import com.pingan.caiku.main.login.smscode.SmsCodePresenter;
import com.pingan.caiku.main.login.smscode.Type;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;

public class ChangePhoneFragment extends BaseFragment implements ChangeInfoContract.View, SmsCodeContract.View, Chronometer.OnChronometerTickListener {

    private static final String NAME = "ChangePhoneFragment";

    private static final String TIMER = "timer";
    private static final String PARAM_PHONE = "param_phone";
    /**
     * Countdown length in seconds, loaded into smsWaitSeconds on every valid send request.
     */
    private static final int SMS_CODE_WAIT = 120;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etSmsCode;
    @Bind(R.id.tv_send_code)
    TextView tvSendCode;
    @Bind(R.id.chronometer)
    Chronometer chronometer;

    /**
     * Set on any valid send request, even one that later fails, so checkInput relies on smsCodeId
     * to catch a failed send.
     */
    private boolean isSendCodeClicked = false;
    /**
     * True from a successful send until the countdown reaches zero; onStop and onStart save and
     * restore time only while it holds.
     */
    private boolean isTimerRunning = false;
    private ChangeInfoContract.Presenter changeInfoPresenter;
    private SmsCodeContract.Presenter smsPresenter;
    private String smsCodeId;
    private int smsWaitSeconds;
    private SharedPreferenceUtil preferenceUtil;

    public static ChangePhoneFragment getInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_PHONE, phone);
        ChangePhoneFragment fragment = new ChangePhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceUtil = new SharedPreferenceUtil(getContext(), NAME);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(R.layout.fragment_my_change_phone, inflater, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        smsPresenter = new SmsCodePresenter(new SmsCodeModel(), this);
        changeInfoPresenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
    }

    private void initView() {
        ((ChangePhoneActivity) getActivity()).setTitle(getString(R.string.my_change_bind_phone_title));
        chronometer.setOnChronometerTickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            etPhone.setText(bundle.getString(PARAM_PHONE));
        }
    }

    @OnClick(R.id.tv_send_code)
    public void onSendCodeClick() {
        if (checkSendCodeInput()) {
            smsPresenter.sendSmsCode(etPhone.getText().toString(), Type.PHONE);
            isSendCodeClicked = true;
            // The countdown value is reset before the server answers, but the chronometer starts
            // only in onSendSmsCodeSuccess.
            smsWaitSeconds = SMS_CODE_WAIT;
        }
    }

    private boolean checkSendCodeInput() {
        boolean result = true;
        if (Util.isEmpty(etPhone.getText())) {
            toast("手机号码不能为空!");
            result = false;
        }
        return result;
    }

    @OnClick(R.id.btn_done)
    public void onChangePhoneClick() {
        if (checkInput()) {
            ChangeUserInfoBean bean = new ChangeUserInfoBean();
            bean.setMobilePhone(etPhone.getText().toString());
            bean.setDynamicCode(etSmsCode.getText().toString());
            bean.setDynamicCodeId(smsCodeId);
            // The fully qualified Type is needed because the SMS Type is imported under the same
            // simple name.
            changeInfoPresenter.changeInfo(bean, com.pingan.caiku.main.my.userinfo.change.Type.PHONE);
        }
    }

    /**
     * Checks stop at the first failure, with a toast: empty phone, no code requested yet, empty
     * code, a code length other than 6, then no id from a successful send. A five-character code
     * therefore fails at the length check without reaching the id check.
     */
    private boolean checkInput() {
        boolean result = false;
        if (Util.isEmpty(etPhone.getText())) {
            toast("手机号码不能为空!");
        } else if (!isSendCodeClicked) {
            toast("请获取验证码!");
        } else if (Util.isEmpty(etSmsCode.getText())) {
            toast("验证码不能为空!");
        } else if (etSmsCode.getText().length() != 6) {
            toast("验证码必须为6位!");
        } else if (Util.isEmpty(smsCodeId)) {
            toast("验证码校验失败!");
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onChangeInfoSuccess() {
        toast("修改手机号成功!请重新登录!");
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onChangeInfoFailed(String errMsg) {
        toast(errMsg);
    }

    @Override
    public void onSendSmsCodeSuccess(String code) {
        toast("发送验证码成功!");
        this.smsCodeId = code;
        chronometer.start();
        isTimerRunning = true;
    }

    @Override
    public void onSendSmsCodeError(String errMsg) {
        toast(errMsg);
        // Cleared so that an id from an earlier send cannot be submitted after a failed one.
        this.smsCodeId = null;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        if (smsWaitSeconds > 0) {
            // The count is decremented before use, so the first tick after a 120-second start
            // shows 119; the same value picks the plural form and fills the text. The send view
            // stays disabled while the count is above zero.
            tvSendCode.setText(getResources().getQuantityString(R.plurals.login_reset_pwd_code_count, --smsWaitSeconds, smsWaitSeconds));
            tvSendCode.setTextColor(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color));
            tvSendCode.setEnabled(false);
            tvSendCode.setClickable(false);
        } else {
            // At zero the timer stops and the send view is restored, which allows a new request.
            chronometer.stop();
            isTimerRunning = false;
            resetSendSmsState();
        }
    }

    private void resetSendSmsState() {
        tvSendCode.setText(getString(R.string.login_reset_pwd_btn_send_sms));
        tvSendCode.setTextColor(getResources().getColor(R.color.login_forget_password_text));
        tvSendCode.setEnabled(true);
        tvSendCode.setClickable(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isTimerRunning) {
            long startTime = preferenceUtil.get(TIMER, System.currentTimeMillis());
            // Elapsed milliseconds are truncated to whole seconds. For example, 100 seconds left
            // at stop and a restart 30.7 seconds later gives 100 - 30 = 70 and the chronometer
            // resumes; a restart 130 seconds later gives -30 and resets the send view instead.
            smsWaitSeconds -= (System.currentTimeMillis() - startTime) / 1000;
            if (smsWaitSeconds > 0) {
                chronometer.start();
            } else {
                isTimerRunning = false;
                resetSendSmsState();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isTimerRunning) {
            chronometer.stop();
            // Records when the countdown was paused, so that onStart can subtract the time spent
            // stopped.
            preferenceUtil.set(TIMER, System.currentTimeMillis());
        }
    }
}
