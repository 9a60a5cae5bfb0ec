/*
 * Fills a child row holder with the account name, account number and value text views found by
 * resource id in the inflated row. A missing id makes findRequiredView throw, so bind either sets
 * all three fields or fails; unbind clears them so the holder no longer references the views.
 */
package com.pingan.caiku.main.my.magicmirror.company.bank.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class MagicMirrorCompanyBankDetailListAdapter$ItemViewHolder$$ViewBinder<T extends com.pingan.caiku.main.my.magicmirror.company.bank.detail.MagicMirrorCompanyBankDetailListAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvAccountName'");
    target.tvAccountName = (TextView) finder.castView(view, R.id.tv_account_name, "field 'tvAccountName'");
    view = finder.findRequiredView(source, R.id.tv_account_number, "field 'tvAccountNumber'");
    target.tvAccountNumber = (TextView) finder.castView(view, R.id.tv_account_number, "field 'tvAccountNumber'");
    view = finder.findRequiredView(source, R.id.tv_account_value, "field 'tvValue'");
    target.tvValue = (TextView) finder.castView(view, R.id.tv_account_value, "field 'tvValue'");
  }

  @Override
  public void unbind(T target) {
    target.tvAccountName = null;
    target.tvAccountNumber = null;
    target.tvValue = null;
  }
}
