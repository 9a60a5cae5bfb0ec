/*
 * Looks up the city row's title, divider and name views by id and stores them in the holder's
 * fields; findRequiredView fails if any is missing from the row. unbind clears the same three
 * fields so the holder stops referencing the row's views.
 */
package com.pingan.caiku.common.kit.cityselector.search;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class CitySearchAdapter$CityViewHolder$$ViewBinder<T extends com.pingan.caiku.common.kit.cityselector.search.CitySearchAdapter.CityViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_city_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_city_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider is kept as a plain View, so unlike title and name it needs no cast.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.tv_city_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_city_name, "field 'name'");
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.divider = null;
    target.name = null;
  }
}
