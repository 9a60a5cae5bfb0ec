/*
 * ButterKnife binder that assigns the fragment's recycler view and no-data layout by id from the
 * inflated layout, and sets both fields back to null on unbind. findRequiredView fails when either
 * id is missing from the layout, and its message names the field.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class BankCategorySearchFragment$$ViewBinder<T extends com.pingan.caiku.main.my.userinfo.change.bank.mvp.search.BankCategorySearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_common_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_common_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_data_layout, "field 'mNoDataLayout'");
    target.mNoDataLayout = finder.castView(view, R.id.no_data_layout, "field 'mNoDataLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mNoDataLayout = null;
  }
}
