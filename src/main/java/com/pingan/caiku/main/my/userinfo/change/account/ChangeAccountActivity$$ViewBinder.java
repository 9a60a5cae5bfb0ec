/*
 * Connects ChangeAccountActivity's title and toolbar fields to their views and sends left toolbar
 * button clicks to onToolbarLeftButtonClick. bind must run before the activity reads these fields.
 */
package com.pingan.caiku.main.my.userinfo.change.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeAccountActivity$$ViewBinder<T extends ChangeAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks this id,
    // so every id here must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onToolbarLeftButtonClick();
      }
    });
  }

  /**
   * Only the two fields are cleared here, and the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.mToolbar = null;
  }
}
