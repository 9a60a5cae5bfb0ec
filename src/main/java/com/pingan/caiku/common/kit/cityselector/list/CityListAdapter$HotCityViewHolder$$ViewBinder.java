/*
 * Binds a hot-city row the same way as a normal one, except that its header is the
 * layout_hot_title container rather than a text title. The parent binder runs first to fill name,
 * and every view is required, so the layout must hold tv_city_name, layout_hot_title and divider.
 */
package com.pingan.caiku.common.kit.cityselector.list;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class CityListAdapter$HotCityViewHolder$$ViewBinder<T extends CityListAdapter.HotCityViewHolder>
        extends CityListAdapter$ViewHolder$$ViewBinder<T>
{
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_hot_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_hot_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.layoutTitle = null;
    target.divider = null;
  }
}
