/*
 * Binds PreChangeEmailFragment's current-email label and sends debounced done-button clicks to
 * onChangeEmailButtonClick. unbind clears only the label field and leaves the listener on the
 * button.
 */
package com.pingan.caiku.main.my.userinfo.change.email;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class PreChangeEmailFragment$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.email.PreChangeEmailFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
		target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
		// The done button has no field; it is looked up only to attach the listener, and binding
		// fails if the layout lacks it.
		view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangeEmailButtonClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onChangeEmailButtonClick();
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.tvEmail = null;
	}
}
