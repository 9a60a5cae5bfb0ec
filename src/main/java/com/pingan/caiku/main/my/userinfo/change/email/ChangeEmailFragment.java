/*
 * Runs the second step of changing the account email. The user requests an SMS code to the stored
 * phone number, types the new email and the code, and submits both with the code id that arrived
 * in onSendSmsCodeSuccess. Two presenters report back with this fragment as their view:
 * SmsCodePresenter through the onSendSmsCode callbacks and ChangeInfoPresenter through the
 * onChangeInfo callbacks. A chronometer drives a 120-second resend countdown on the send-code
 * label. onStop and onStart persist a timestamp in preferences so the time spent stopped is
 * charged against that countdown. On success the new email goes back to the host activity as its
 * result.
 */
package com.pingan.caiku.main.my.userinfo.change.email;

import android.app.Activity;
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
import com.pingan.caiku.common.app.UserManager;
import com.pingan.caiku.common.base.BaseFragment;
import com.pingan.caiku.common.util.SharedPreferenceUtil;
import com.pingan.caiku.main.login.UserInfo;
import com.pingan.caiku.main.login.smscode.SmsCodeContract;
import com.pingan.caiku.main.login.smscode.SmsCodeModel;
import com.pingan.caiku.main.login.smscode.SmsCodePresenter;
import com.pingan.caiku.main.login.smscode.Type;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoContract;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoModel;
import com.pingan.caiku.main.my.userinfo.change.ChangeInfoPresenter;
import com.pingan.caiku.main.my.userinfo.change.ChangeUserInfoBean;

public class ChangeEmailFragment extends BaseFragment implements ChangeInfoContract.View, SmsCodeContract.View, Chronometer.OnChronometerTickListener {
	private static final int SMS_CODE_WAIT = 120;
	private static final String NAME = "ChangeEmailFragment";
	private static final String TIMER = "timer";

	@Bind(R.id.et_email)
	EditText etEmail;
	@Bind(R.id.et_code)
	EditText etSmsCode;
	@Bind(R.id.tv_send_code)
	TextView tvSendCode;
	@Bind(R.id.chronometer)
	Chronometer chronometer;

	private SmsCodeContract.Presenter smsPresenter;
	private ChangeInfoContract.Presenter changeInfoPresenter;
	/**
	 * Set only by onSendSmsCodeSuccess. While it is empty, checkInput refuses to submit, so a
	 * change needs a successful send first.
	 */
	private String smsCodeId;
	private int smsWaitSeconds;
	/**
	 * True from a send request until the countdown ends; onStop and onStart consult it to decide
	 * whether to save and restore the timer.
	 */
	private boolean isTimerRunning = false;
	private SharedPreferenceUtil preferenceUtil;

	private static final String PARAM_EMAIL = "param_email";

	public static ChangeEmailFragment getInstance(String email) {
		Bundle args = new Bundle();
		args.putString(PARAM_EMAIL, email);
		ChangeEmailFragment changeEmailFragment = new ChangeEmailFragment();
		changeEmailFragment.setArguments(args);
		return changeEmailFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferenceUtil = new SharedPreferenceUtil(getContext(), NAME);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.getCreateView(R.layout.fragment_my_change_email, inflater, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		smsPresenter = new SmsCodePresenter(new SmsCodeModel(), this);
		changeInfoPresenter = new ChangeInfoPresenter(new ChangeInfoModel(), this);
	}

	private void initView() {
		chronometer.setOnChronometerTickListener(this);
		if (getArguments() != null) {
			etEmail.setText(getArguments().getString(PARAM_EMAIL));
		}
	}

	@OnClick(R.id.tv_send_code)
	public void onSendCodeClick() {
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		smsWaitSeconds = SMS_CODE_WAIT;
		// The countdown starts before the presenter answers, so the label stays locked for the
		// full wait even when onSendSmsCodeError follows.
		chronometer.start();
		isTimerRunning = true;
		smsPresenter.sendSmsCode(userInfo.getPhone(), Type.EMAIL);
	}

	@Override
	public void onChangeInfoSuccess() {
		toast("修改邮箱成功!");
		Intent intent = new Intent();
		// The entered email goes back under the "email" key, the same key ChangeEmailActivity
		// reads its starting address from.
		intent.putExtra("email", etEmail.getText().toString());

		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public void onChronometerTick(Chronometer chronometer) {
		if (smsWaitSeconds > 0) {
			// Tick trace: with 120 left, the pre-decrement makes 119 both the plurals quantity and
			// the shown number. With 1 left the label shows 0, and the next tick finds 0 and takes
			// the reset branch.
			tvSendCode.setText(getResources().getQuantityString(R.plurals.login_reset_pwd_code_count, --smsWaitSeconds, smsWaitSeconds));
			tvSendCode.setTextColor(getResources().getColor(R.color.ck_widget_common_input_edittext_hint_text_color));
			tvSendCode.setEnabled(false);
			tvSendCode.setClickable(false);
		} else {
			chronometer.stop();
			isTimerRunning = false;
			resetSendSmsState();
		}
	}

	@OnClick(R.id.btn_done)
	public void onChangeEmailClick() {
		if (checkInput()) {
			ChangeUserInfoBean changeUserInfoBean = new ChangeUserInfoBean();
			changeUserInfoBean.setMailName(etEmail.getText().toString());
			changeUserInfoBean.setDynamicCode(etSmsCode.getText().toString());
			changeUserInfoBean.setDynamicCodeId(smsCodeId);

			changeInfoPresenter.changeInfo(changeUserInfoBean, com.pingan.caiku.main.my.userinfo.change.Type.EMAIL);
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted: empty email, empty code, a code
	 * that is not exactly 6 characters, then no code id yet.
	 */
	private boolean checkInput() {
		boolean result = false;
		if (Util.isEmpty(etEmail.getText())) {
			toast("邮箱不能为空!");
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

	private void resetSendSmsState() {
		tvSendCode.setText(getString(R.string.login_reset_pwd_btn_send_sms));
		tvSendCode.setTextColor(getResources().getColor(R.color.login_forget_password_text));
		tvSendCode.setEnabled(true);
		tvSendCode.setClickable(true);
	}

	@Override
	public void onChangeInfoFailed(String errMsg) {
		toast(errMsg);
	}

	@Override
	public void onSendSmsCodeSuccess(String code) {
		toast("发送验证码成功");
		this.smsCodeId = code;
	}

	@Override
	public void onSendSmsCodeError(String errMsg) {
		toast(errMsg);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (isTimerRunning) {
			long previousTime = preferenceUtil.get(TIMER, System.currentTimeMillis());
			// Elapsed milliseconds since onStop saved the timestamp are cut down to whole seconds.
			// For example, 30.7 s stopped with 90 left gives 90 - 30 = 60, and the countdown
			// resumes from 60.
			smsWaitSeconds -= (System.currentTimeMillis() - previousTime) / 1000;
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
			// This saved time is what onStart subtracts from; only a running countdown saves it.
			preferenceUtil.set(TIMER, System.currentTimeMillis());
		}
	}
}
