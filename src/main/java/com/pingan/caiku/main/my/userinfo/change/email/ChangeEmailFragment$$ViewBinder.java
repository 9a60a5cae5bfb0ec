/*
 * Connects ChangeEmailFragment's email and code inputs, send-code label and chronometer to their
 * views. It also routes clicks on the send-code label and the done button to the fragment's
 * handlers through debouncing listeners. A missing required id makes binding fail with the quoted
 * member description.
 */
package com.pingan.caiku.main.my.userinfo.change.email;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeEmailFragment$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.email.ChangeEmailFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
		target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
		view = finder.findRequiredView(source, R.id.et_code, "field 'etSmsCode'");
		target.etSmsCode = finder.castView(view, R.id.et_code, "field 'etSmsCode'");
		// One view serves both as the tvSendCode field and as the click source for
		// onSendCodeClick, so disabling it in the fragment also blocks new send requests.
		view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onSendCodeClick'");
		target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onSendCodeClick();
			}
		});
		view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
		target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
		view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangeEmailClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeEmailClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		// Only the four fields are reset; the click listeners remain attached to their views.
		target.etEmail = null;
		target.etSmsCode = null;
		target.tvSendCode = null;
		target.chronometer = null;
	}
}
