/*
 * Attaches ChangeIdActivity's views to its fields and wires its click handlers. bind looks up each
 * view by id in source and casts it into the matching field of target. For three views, it also
 * installs a debouncing listener that calls the target's handler. unbind clears the fields again.
 * Every lookup is required, so bind fails if the layout lacks any of these ids.
 */
package com.pingan.caiku.main.my.userinfo.change.id;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeIdActivity$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.id.ChangeIdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'etId'");
    target.etId = finder.castView(view, R.id.et_id, "field 'etId'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    // btn_done is stored in a field and also given a click listener, so one lookup serves both;
    // its tap goes to onChangeIdClick.
    view = finder.findRequiredView(source, R.id.btn_done, "field 'btn_done' and method 'onChangeIdClick'");
    target.btn_done = finder.castView(view, R.id.btn_done, "field 'btn_done'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChangeIdClick();
        }
      });
    view = finder.findRequiredView(source, R.id.v_choose_type, "field 'll_v_choose_type' and method 'onChangeTypeClick'");
    target.ll_v_choose_type = finder.castView(view, R.id.v_choose_type, "field 'll_v_choose_type'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onChangeTypeClick();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_enter, "field 'iv_enter'");
    target.iv_enter = finder.castView(view, R.id.iv_enter, "field 'iv_enter'");
    // btn_left has only a method binding, so the view is looked up for its listener and is never
    // stored on the target.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onTitleBarLeftButtonClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only fields are cleared; the listeners set in bind stay on their views, and btn_left has no
    // field to clear.
    target.tvTitle = null;
    target.etId = null;
    target.tvType = null;
    target.toolbar = null;
    target.btn_done = null;
    target.ll_v_choose_type = null;
    target.iv_enter = null;
  }
}
