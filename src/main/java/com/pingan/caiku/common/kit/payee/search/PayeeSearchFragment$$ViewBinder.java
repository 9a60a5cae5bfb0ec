/*
 * Connects the search field, result list and empty label to the fragment, and routes cancel taps
 * to onCancelClick.
 */
package com.pingan.caiku.common.kit.payee.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class PayeeSearchFragment$$ViewBinder<T extends PayeeSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'editText'");
    target.editText = finder.castView(view, R.id.et_search, "field 'editText'");
    view = finder.findRequiredView(source, R.id.rv_searched, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_searched, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.empty, "field 'tvEmpty'");
    // The cancel view is not stored in a field. Only its debounced click listener keeps a link to
    // it, so rapid repeat taps do not all reach onCancelClick.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  /**
   * Only the stored fields are cleared. The cancel listener stays on its view.
   */
  @Override public void unbind(T target) {
    target.editText = null;
    target.recyclerView = null;
    target.tvEmpty = null;
  }
}
