/*
 * Connects SettingActivity's views to its fields and click handlers. bind looks up the toolbar and
 * nine clickable views by id in the given source. It stores the toolbar in the target and gives
 * each clickable view a debouncing listener that calls the matching method on the target. unbind
 * resets only the toolbar field, so the click listeners stay attached to their views.
 */
package com.pingan.caiku.main.my.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class SettingActivity$$ViewBinder<T extends com.pingan.caiku.main.my.setting.SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One View variable is reused for each lookup. Each view is set up completely before the next
    // lookup replaces it.
    View view;
    // The description string names the field or method that needs this view, and it appears in
    // ButterKnife's error if the id is not in the layout.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    // castView returns the view as the field's type, Toolbar, before it is assigned to the target.
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tv_change_pwd, "method 'onChangePasswordClick'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on an entry opens its
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_suggestion, "method 'onSuggestionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSuggestionClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_share, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cache, "method 'onClearCacheClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCacheClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_about, "method 'onAboutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutClick();
      }
    });
    // This view and title_setting below both add to the activity's shared tap counter. Taps on the
    // two can add up to the same fifth tap.
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onTitleRightClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleRightClick();
      }
    });
    view = finder.findRequiredView(source, R.id.title_setting, "method 'onTitleSettingClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_logout, "method 'onLogoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoutClick();
      }
    });
    // The toolbar's left button is sent to onToolbarLeftButtonClick, which goes through the
    // activity's own onBackPressed.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarLeftButtonClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field bindings are undone here. The listeners set in bind are left in place.
    target.mToolbar = null;
  }
}
