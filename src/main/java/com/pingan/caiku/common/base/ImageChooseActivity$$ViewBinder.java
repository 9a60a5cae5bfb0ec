/*
 * Wires ImageChooseActivity's views and click handlers. bind looks up four required views by
 * resource id, casts them and stores them in the activity's fields. It also attaches debounced
 * click listeners that forward taps on the left, done and right buttons to the activity's methods.
 * unbind clears the stored view fields again.
 */
package com.pingan.caiku.common.base;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ImageChooseActivity$$ViewBinder<T extends ImageChooseActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not found in the source, so
    // every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onOkClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClickListener();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_right, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four view fields are cleared here; the click listeners set in bind stay attached to
    // the views themselves.
    target.tvCount = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
