/*
 * Connects the phone-change form to a ChangePhoneFragment. The phone and code inputs, the
 * send-code text view and the chronometer are looked up by id and cast into its fields. The
 * send-code view is both a field and a click target, while the done button is only a click target.
 * Both listeners are debounced and call the fragment's handlers.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangePhoneFragment$$ViewBinder<T extends ChangePhoneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etSmsCode'");
    target.etSmsCode = finder.castView(view, R.id.et_code, "field 'etSmsCode'");
    view = finder.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onSendCodeClick'");
    target.tvSendCode = finder.castView(view, R.id.tv_send_code, "field 'tvSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSendCodeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chronometer, "field 'chronometer'");
    target.chronometer = finder.castView(view, R.id.chronometer, "field 'chronometer'");
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangePhoneClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePhoneClick();
      }
    });
  }

  /**
   * Only the four field references are cleared; the two click listeners are not removed.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etSmsCode = null;
    target.tvSendCode = null;
    target.chronometer = null;
  }
}
