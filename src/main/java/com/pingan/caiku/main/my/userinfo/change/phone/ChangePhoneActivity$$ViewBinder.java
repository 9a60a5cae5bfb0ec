/*
 * Connects the change-phone host layout to a ChangePhoneActivity. The title text view and the
 * toolbar are looked up by id and cast into the activity's fields. The toolbar-left button gets a
 * debounced listener that calls the back handler. unbind nulls the two fields but leaves the
 * listener attached.
 */
package com.pingan.caiku.main.my.userinfo.change.phone;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangePhoneActivity$$ViewBinder<T extends ChangePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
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
    target.tvTitle = null;
    target.toolbar = null;
  }
}
