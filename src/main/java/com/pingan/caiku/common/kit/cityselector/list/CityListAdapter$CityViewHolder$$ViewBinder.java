/*
 * Binds a normal city row. super.bind first fills name from tv_city_name, then title and divider
 * are looked up as required views; divider stays a plain View and is not cast. unbind clears the
 * same fields, parent first.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class CityListAdapter$CityViewHolder$$ViewBinder<T extends CityListAdapter.CityViewHolder>
        extends CityListAdapter$ViewHolder$$ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.tv_city_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_city_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.title = null;
    target.divider = null;
  }
}
