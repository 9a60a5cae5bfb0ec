/*
 * Binds the list fragment's RecyclerView for ButterKnife: bind finds rv_common_list in the source
 * and stores it, failing if the id is missing, and unbind clears the field.
 */
package com.pingan.caiku.common.kit.department.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class DepartmentListFragment$$ViewBinder<T extends DepartmentListFragment>
    implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_common_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_common_list, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
