/*
 * Finds the fragment's search box and results list by id and assigns them to its fields. It then
 * wires the cancel text to onCancelClick through a debouncing listener, which drops rapid repeat
 * taps. unbind clears only the two fields; the cancel listener stays on its view.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class CitySearchFragment$$ViewBinder<T extends CitySearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'editText'");
    target.editText = (EditText) finder.castView(view, R.id.et_search, "field 'editText'");
    view = finder.findRequiredView(source, R.id.rv_searched, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.rv_searched, "field 'recyclerView'");
    // This view gets only a click handler and is not stored in any field.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.editText = null;
    target.recyclerView = null;
  }
}
