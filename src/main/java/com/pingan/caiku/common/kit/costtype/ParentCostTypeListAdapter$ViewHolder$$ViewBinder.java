/*
 * Fills a parent row holder's fields from its item view. The name text, the selection indicator
 * image and the divider view are looked up by ID, and the first two are cast to their field types.
 * unbind sets all three fields back to null.
 */
package com.pingan.caiku.common.kit.costtype;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

// Generated code from Butter Knife. Do not modify!
public class ParentCostTypeListAdapter$ViewHolder$$ViewBinder<T extends ParentCostTypeListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parent_cost_type, "field 'tvParent'");
    target.tvParent = finder.castView(view, R.id.tv_parent_cost_type, "field 'tvParent'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.tvParent = null;
    target.indicator = null;
    target.divider = null;
  }
}
