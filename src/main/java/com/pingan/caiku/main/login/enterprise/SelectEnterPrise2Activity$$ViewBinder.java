/*
 * Wires the select-enterprise screen's four views into its fields and routes two button clicks to
 * its handlers. unbind clears those same fields, so the screen holds no view references
 * afterwards; bind must run before any of the fields are read.
 */
package com.pingan.caiku.main.login.enterprise;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class SelectEnterPrise2Activity$$ViewBinder<T extends SelectEnterPrise2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, using the quoted description in its error, when the id is absent
    // from the layout, so each of these four views must exist.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.recycler_enterprise, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_enterprise, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.btn_sure_change, "field 'sure_change_btn' and method 'onChangeEnterPriseClick'");
    target.sure_change_btn = finder.castView(view, R.id.btn_sure_change, "field 'sure_change_btn'");
    // The debouncing listener drops further clicks until the main thread runs the reset it posts,
    // so a fast double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeEnterPriseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_left, "field 'back_btn' and method 'onBackClick'");
    target.back_btn = finder.castView(view, R.id.btn_left, "field 'back_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.recyclerView = null;
    target.sure_change_btn = null;
    target.back_btn = null;
  }
}
