/*
 * Binds CityListFragment's city list and letter sidebar to rv_cities and sidebar, both required
 * and cast to their field types. It nulls both on unbind, which the fragment triggers from
 * onDestroyView, so the fragment drops its view references.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;
import com.pingan.caiku.common.kit.cityselector.SideBar;

public class CityListFragment$$ViewBinder<T extends CityListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_cities, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_cities, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'sidebar'");
    target.sidebar = finder.castView(view, R.id.sidebar, "field 'sidebar'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.sidebar = null;
  }
}
