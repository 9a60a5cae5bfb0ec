/*
 * Attaches the search screen's views to the activity's fields and detaches them again. bind looks
 * up each of seven views by id, casts it to the field's type and stores it, and also routes taps
 * on the search text to onSearchClick. unbind sets the same seven fields back to null so the
 * activity stops holding the views.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class SearchExpenseCenterActivity$$ViewBinder<T extends SearchExpenseCenterActivity>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when the id is absent from the
    // bound layout, so every id listed here must exist there.
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.common_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.recycler_expense, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_expense, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.yc_keyword_enter, "field 'mEt_keyword'");
    target.mEt_keyword = finder.castView(view, R.id.yc_keyword_enter, "field 'mEt_keyword'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search' and method 'onSearchClick'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    // The debouncing listener suppresses rapid repeat taps, so onSearchClick is not fired twice by
    // one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nodata, "field 'tv_nodata'");
    target.tv_nodata = finder.castView(view, R.id.tv_nodata, "field 'tv_nodata'");
    view = finder.findRequiredView(source, R.id.iv_keyword_delete, "field 'iv_delete'");
    target.iv_delete = finder.castView(view, R.id.iv_keyword_delete, "field 'iv_delete'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
    target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields bind set; the adapter and presenter fields are left untouched.
    target.mToolBar = null;
    target.recyclerView = null;
    target.mEt_keyword = null;
    target.tv_search = null;
    target.tv_nodata = null;
    target.iv_delete = null;
    target.iv_back = null;
  }
}
