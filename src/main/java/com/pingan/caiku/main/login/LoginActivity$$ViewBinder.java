/*
 * Connects the login screen's views to LoginActivity. bind looks up the two input fields, the
 * toolbar and the app bar and stores them in the target's fields. It also attaches click handlers
 * that call goResetPassword and doLogin. unbind clears only the stored view fields.
 */
package com.pingan.caiku.main.login;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class LoginActivity$$ViewBinder<T extends com.pingan.caiku.main.login.LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so a layout missing any of these ids fails here
   * rather than later. The description string names the field or method being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_pwd, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.common_appbar_layout, "field 'mAppBarLayout'");
    target.mAppBarLayout = finder.castView(view, R.id.common_appbar_layout, "field 'mAppBarLayout'");
    view = finder.findRequiredView(source, R.id.tv_forget_password, "method 'goResetPassword'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run
    // goResetPassword twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goResetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doLogin();
      }
    });
  }

  /**
   * The click listeners set in bind stay on their views; only the four field references are
   * released.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPassword = null;
    target.mToolBar = null;
    target.mAppBarLayout = null;
  }
}
