/*
 * Wires the cost type screen's views into the activity. bind looks up the title text, toolbar,
 * both lists and the separator line by ID and assigns them to the target's fields. It then
 * attaches a debounced click listener to the back button that calls onTitleBarLeftButtonClick.
 * unbind clears the same five fields but leaves the click listener in place.
 */
package com.pingan.caiku.common.kit.costtype;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

// Generated code from Butter Knife. Do not modify!
public class CostTypeActivity$$ViewBinder<T extends CostTypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the ID is absent from the source layout, and the description
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_parent, "field 'parent'");
    target.parent = finder.castView(view, R.id.rv_parent, "field 'parent'");
    view = finder.findRequiredView(source, R.id.rv_child, "field 'child'");
    target.child = finder.castView(view, R.id.rv_child, "field 'child'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    // The separator is a plain View, so no cast is needed.
    target.line = view;
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onTitleBarLeftButtonClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.toolbar = null;
    target.parent = null;
    target.child = null;
    target.line = null;
  }
}
