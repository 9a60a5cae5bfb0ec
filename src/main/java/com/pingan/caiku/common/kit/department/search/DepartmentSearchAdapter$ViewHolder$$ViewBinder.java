/*
 * Wires a department search row's ViewHolder fields to the views in its item layout, and clears
 * them again. bind looks up each id under the row's source view, and findRequiredView fails if an
 * id is missing. The typed fields are then cast; unbind sets all seven fields back to null.
 */
package com.pingan.caiku.common.kit.department.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class DepartmentSearchAdapter$ViewHolder$$ViewBinder<T extends DepartmentSearchAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each message string names the target member, so a missing view reports which field failed.
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.divider_bottom, "field 'dividerBottom'");
    target.dividerBottom = view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.blank, "field 'blank'");
    target.blank = view;
    // The tv_extra view is stored in the field named parent, which the adapter fills with the
    // parent department label.
    view = finder.findRequiredView(source, R.id.tv_extra, "field 'parent'");
    target.parent = finder.castView(view, R.id.tv_extra, "field 'parent'");
  }

  @Override public void unbind(T target) {
    target.layoutTitle = null;
    target.title = null;
    target.divider = null;
    target.dividerBottom = null;
    target.content = null;
    target.blank = null;
    target.parent = null;
  }
}
