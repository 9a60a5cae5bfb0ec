/*
 * Binds the sex-change screen: bind looks up the toolbar, the two option views and the title into
 * the activity's fields, and gives btn_left a debounced click listener that calls
 * onToolbarLeftButtonClick, while unbind sets those four fields back to null.
 */
package com.pingan.caiku.main.my.userinfo.change.sex;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeSexActivity$$ViewBinder<T extends ChangeSexActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_male, "field 'tvMale'");
    target.tvMale = finder.castView(view, R.id.tv_male, "field 'tvMale'");
    view = finder.findRequiredView(source, R.id.tv_female, "field 'tvFemale'");
    target.tvFemale = finder.castView(view, R.id.tv_female, "field 'tvFemale'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // Only the back button is wired here; tv_male and tv_female get their click listener from the
    // activity itself in initView.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onToolbarLeftButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.tvMale = null;
    target.tvFemale = null;
    target.tvTitle = null;
  }
}
