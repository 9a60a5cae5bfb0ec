/*
 * Finds the child row's name text and selection indicator by id and stores them in the holder;
 * findRequiredView fails if either is missing. unbind nulls both fields so the holder stops
 * referencing the row's views.
 */
package com.pingan.caiku.common.kit.costtype;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class ChildCostTypeListAdapter$ViewHolder$$ViewBinder<T extends com.pingan.caiku.common.kit.costtype.ChildCostTypeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_child_cost_type, "field 'tvChild'");
    target.tvChild = (TextView) finder.castView(view, R.id.tv_child_cost_type, "field 'tvChild'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (ImageView) finder.castView(view, R.id.indicator, "field 'indicator'");
  }

  @Override
  public void unbind(T target) {
    target.tvChild = null;
    target.indicator = null;
  }
}
