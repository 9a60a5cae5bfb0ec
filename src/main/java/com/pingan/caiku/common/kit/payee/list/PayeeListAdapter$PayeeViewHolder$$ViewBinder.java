/*
 * Fills PayeeViewHolder's five view fields from an item row: the title bar layout, title text,
 * divider, main content text and the extra text view stored as phone. Each id is required, so the
 * row layout must contain all five or bind fails with the quoted field description; unbind nulls
 * every field.
 */
package com.pingan.caiku.common.kit.payee.list;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class PayeeListAdapter$PayeeViewHolder$$ViewBinder<T extends PayeeListAdapter.PayeeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_title, "field 'layoutTitle'");
    target.layoutTitle = finder.castView(view, R.id.layout_title, "field 'layoutTitle'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // divider is kept as a plain View, so no cast is needed.
    target.divider = view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'content'");
    target.content = finder.castView(view, R.id.tv_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.tv_extra, "field 'phone'");
    target.phone = finder.castView(view, R.id.tv_extra, "field 'phone'");
  }

  @Override public void unbind(T target) {
    target.layoutTitle = null;
    target.title = null;
    target.divider = null;
    target.content = null;
    target.phone = null;
  }
}
