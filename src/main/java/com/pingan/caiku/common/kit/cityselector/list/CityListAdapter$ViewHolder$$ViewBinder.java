/*
 * Base binder for both city row holders: fills the shared name field from tv_city_name, which
 * every city row layout must contain, and clears it on unbind. Subclass binders reach it through
 * super.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class CityListAdapter$ViewHolder$$ViewBinder<T extends CityListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_city_name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.name = null;
  }
}
