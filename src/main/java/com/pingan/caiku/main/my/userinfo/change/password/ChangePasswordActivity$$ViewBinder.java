/*
 * Connects the password-change layout to a ChangePasswordActivity. Each required view is looked up
 * by resource id and cast into the matching activity field. The done and toolbar-left buttons get
 * debounced click listeners that call the activity's submit and back handlers. unbind nulls only
 * the four field references; the listeners stay on the views.
 */
package com.pingan.caiku.main.my.userinfo.change.password;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every id here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd_re, "field 'etNewPwdRe'");
    target.etNewPwdRe = finder.castView(view, R.id.et_new_pwd_re, "field 'etNewPwdRe'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangePwdClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePwdClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onToolbarLeftButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewPwdRe = null;
    target.toolbar = null;
  }
}
