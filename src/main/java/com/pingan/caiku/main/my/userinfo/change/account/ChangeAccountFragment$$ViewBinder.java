/*
 * Binds ChangeAccountFragment's name label, account-number input and bank label to views in its
 * layout, and attaches click handlers. The done button calls onChangeAccountClick. The bank label
 * and its surrounding layout both call onStartBankCategory, so tapping either one opens the bank
 * picker.
 */
package com.pingan.caiku.main.my.userinfo.change.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class ChangeAccountFragment$$ViewBinder<T extends ChangeAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_account_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.et_account_number, "field 'etAccount'");
    target.etAccount = finder.castView(view, R.id.et_account_number, "field 'etAccount'");
    // One lookup fills mAccountBankTv and also gets a click listener, so its description names
    // both targets.
    view = finder.findRequiredView(source, R.id.account_bank_tv, "field 'mAccountBankTv' and method 'onStartBankCategory'");
    target.mAccountBankTv = finder.castView(view, R.id.account_bank_tv, "field 'mAccountBankTv'");
    // A DebouncingOnClickListener drops a click that comes right after another, so a double tap
    // does not start the picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartBankCategory();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangeAccountClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangeAccountClick();
      }
    });
    // The layout around the bank label uses the same handler, which makes the whole row tappable.
    view = finder.findRequiredView(source, R.id.account_bank_layout, "method 'onStartBankCategory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartBankCategory();
      }
    });
  }

  /**
   * Only the three fields are cleared here, and the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.etAccount = null;
    target.mAccountBankTv = null;
  }
}
