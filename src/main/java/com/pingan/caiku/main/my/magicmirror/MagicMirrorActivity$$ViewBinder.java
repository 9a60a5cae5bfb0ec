/*
 * ButterKnife binder that fills MagicMirrorActivity's toolbar and its two title TextViews from
 * views found by id in the source. It also puts a debounced click listener on the back button that
 * calls onTitleBarLeftButtonClick.
 */
package com.pingan.caiku.main.my.magicmirror;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class MagicMirrorActivity$$ViewBinder<T extends MagicMirrorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so each of these
    // ids must exist in the activity layout.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title_left, "field 'tVTitleLeft'");
    target.tVTitleLeft = finder.castView(view, R.id.tv_title_left, "field 'tVTitleLeft'");
    view = finder.findRequiredView(source, R.id.tv_title_right, "field 'tvTitleRight'");
    target.tvTitleRight = finder.castView(view, R.id.tv_title_right, "field 'tvTitleRight'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
  }

  /**
   * Only the three fields are cleared here; the click listener set in bind stays on the button
   * view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tVTitleLeft = null;
    target.tvTitleRight = null;
  }
}
