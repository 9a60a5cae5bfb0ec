/*
 * Binds the fragment's view fields and click handlers from an inflated view. bind looks up each
 * required view by id, casts it to the field's type, assigns it to the target, and attaches two
 * debounced click listeners that call back into the fragment. unbind nulls the same six fields so
 * the fragment no longer holds the views.
 */
package com.pingan.caiku.main.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ReimbursementFragment$$ViewBinder<T extends ReimbursementFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.rv_search, "field 'rvSearch'");
    target.rvSearch = finder.castView(view, R.id.rv_search, "field 'rvSearch'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    // One lookup serves both the btnBegin field and its click handler, so the description names
    // both uses in case the view is missing.
    view = finder.findRequiredView(source, R.id.btn_begin, "field 'btnBegin' and method 'onStartReimbursementClick'");
    target.btnBegin = finder.castView(view, R.id.btn_begin, "field 'btnBegin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartReimbursementClick();
      }
    });
    // vSearch is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.v_search, "field 'vSearch'");
    target.vSearch = view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    // tv_cancel has no field; it is looked up only to attach the cancel listener.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancelSearchClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelSearchClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.rvSearch = null;
    target.refreshLayout = null;
    target.btnBegin = null;
    target.vSearch = null;
    target.etSearch = null;
  }
}
