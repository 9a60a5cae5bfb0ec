/*
 * Binds PreChangeAccountFragment's bank, account-number and name labels, and sends done button
 * clicks to onChangePhoneClick, which starts the password step. unbind clears the three fields but
 * leaves the listener on the button.
 */
package com.pingan.caiku.main.my.userinfo.change.account;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class PreChangeAccountFragment$$ViewBinder<T extends PreChangeAccountFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_account_bank, "field 'tvBank'");
    target.tvBank = finder.castView(view, R.id.tv_account_bank, "field 'tvBank'");
    view = finder.findRequiredView(source, R.id.tv_account_number, "field 'tvAccount'");
    target.tvAccount = finder.castView(view, R.id.tv_account_number, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.tv_account_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_account_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.btn_done, "method 'onChangePhoneClick'");
    // Debouncing drops an immediate second tap, so it cannot open a second password dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onChangePhoneClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvBank = null;
    target.tvAccount = null;
    target.tvName = null;
  }
}
