/*
 * Fills a group header holder from its inflated row: the bank name text, the value text and the
 * expand icon, each found by resource id and cast to its widget type. findRequiredView throws when
 * an id is missing, so a bound holder has all three fields set; unbind sets them back to null.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class MagicMirrorCompanyBankDetailListAdapter$GroupViewHolder$$ViewBinder<T extends com.pingan.caiku.main.my.magicmirror.company.bank.detail.MagicMirrorCompanyBankDetailListAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = (TextView) finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.tv_value_count, "field 'tvValue'");
    target.tvValue = (TextView) finder.castView(view, R.id.tv_value_count, "field 'tvValue'");
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_more, "field 'ivIcon'");
  }

  @Override
  public void unbind(T target) {
    target.tvBankName = null;
    target.tvValue = null;
    target.ivIcon = null;
  }
}
