/*
 * Butter Knife binder for ImagePreviewActivity. bind looks up each required view by id in source
 * and stores the viewpager, btn_right and common_toolbar views in the activity's fields. It also
 * attaches debounced click listeners that call onDeleteButtonClick and onTitleBarLeftButtonClick.
 */
package com.pingan.caiku.common.base;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ImagePreviewActivity$$ViewBinder<T extends com.pingan.caiku.common.base.ImagePreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewpager, "field 'viewPager'");
    // btn_right is both stored as btnDel and wired to the delete handler, while btn_left is only
    // wired to its click method and never stored.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnDel' and method 'onDeleteButtonClick'");
    target.btnDel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three stored fields are cleared; the click listeners stay attached to their views.
    target.viewPager = null;
    target.btnDel = null;
    target.toolbar = null;
  }
}
