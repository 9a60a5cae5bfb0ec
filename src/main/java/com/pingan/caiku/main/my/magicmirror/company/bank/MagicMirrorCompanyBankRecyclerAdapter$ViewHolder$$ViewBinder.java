/*
 * ButterKnife binder for the adapter's ViewHolder. Every lookup uses findOptionalView, because one
 * holder class serves both the header layout and the row layout. Any field whose id is not in the
 * inflated layout stays null, which matches the @Nullable fields. onBindViewHolder touches only
 * the fields that belong to its view type.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank;

import android.view.View;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class MagicMirrorCompanyBankRecyclerAdapter$ViewHolder$$ViewBinder<T extends MagicMirrorCompanyBankRecyclerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.v_color, null);
    // vColor and tvDetail are plain View fields, so the found view is assigned without castView.
    target.vColor = view;
    view = finder.findOptionalView(source, R.id.tv_bank_name, null);
    target.tvBank = finder.castView(view, R.id.tv_bank_name, "field 'tvBank'");
    view = finder.findOptionalView(source, R.id.tv_value, null);
    target.tvValue = finder.castView(view, R.id.tv_value, "field 'tvValue'");
    view = finder.findOptionalView(source, R.id.tv_percent, null);
    target.tvPercent = finder.castView(view, R.id.tv_percent, "field 'tvPercent'");
    view = finder.findOptionalView(source, R.id.tv_value_count, null);
    target.tvValueCount = finder.castView(view, R.id.tv_value_count, "field 'tvValueCount'");
    view = finder.findOptionalView(source, R.id.pie, null);
    target.pieView = finder.castView(view, R.id.pie, "field 'pieView'");
    view = finder.findOptionalView(source, R.id.tv_detail, null);
    target.tvDetail = view;
  }

  @Override public void unbind(T target) {
    target.vColor = null;
    target.tvBank = null;
    target.tvValue = null;
    target.tvPercent = null;
    target.tvValueCount = null;
    target.pieView = null;
    target.tvDetail = null;
  }
}
