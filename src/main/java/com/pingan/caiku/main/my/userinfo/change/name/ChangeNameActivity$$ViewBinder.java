/*
 * Attaches ChangeNameActivity's title, name field and toolbar to its fields. Taps on btn_save and
 * btn_left are routed through debouncing listeners to onSaveButtonClickListener and
 * onToolBarLeftButtonClick. Each lookup is required, so bind fails if the layout lacks one of
 * these ids.
 */
package com.pingan.caiku.main.my.userinfo.change.name;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeNameActivity$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.name.ChangeNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    // The save button is looked up only to attach its listener; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onSaveButtonClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onSaveButtonClickListener();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolBarLeftButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onToolBarLeftButtonClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // The two buttons have no fields, so only the three bound views are cleared.
    target.tvTitle = null;
    target.etName = null;
    target.toolbar = null;
  }
}
