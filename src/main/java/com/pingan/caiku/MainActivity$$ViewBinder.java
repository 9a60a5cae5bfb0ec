/*
 * Binds four MainActivity view fields by id with ButterKnife and wires the right toolbar button to
 * the activity's onTitleBarRightButtonClick. bind looks up each required view, then casts and
 * assigns it, and unbind clears the fields to null.
 */
package com.pingan.caiku;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tab, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // This view backs both a field and a click method, which is why the description used in the
    // missing-view error names both.
    view = finder.findRequiredView(source, R.id.btn_right, "field 'toolbarBtnRight' and method 'onTitleBarRightButtonClick'");
    target.toolbarBtnRight = finder.castView(view, R.id.btn_right, "field 'toolbarBtnRight'");
    // DebouncingOnClickListener ignores further clicks until a task it posts to the view's queue
    // re-enables them, so a rapid double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarRightButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.common_coordinator_layout, "field 'common_coordinator_layout'");
    target.common_coordinator_layout = finder.castView(view, R.id.common_coordinator_layout, "field 'common_coordinator_layout'");
  }

  @Override
  public void unbind(T target) {
    // The click listener set in bind stays on the view, because unbind clears only the field
    // references.
    target.tabLayout = null;
    target.toolbar = null;
    target.toolbarBtnRight = null;
    target.common_coordinator_layout = null;
  }
}
