/*
 * Connects an AddLoanActivity to its layout: bind looks up each required view by id through the
 * finder, assigns five of them to the activity's fields, and wires listeners that call back into
 * the activity. Both text fields report every change to target.onTextChanged, and three buttons
 * call onTitleBarLeftButtonClick, saveLoan and fetchApprovalChains. unbind only clears the field
 * references.
 */
package com.pingan.caiku.main.my.loan.add;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class AddLoanActivity$$ViewBinder<T extends AddLoanActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so each id here must exist in activity_add_loan.
    view = (View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = (View) finder.findRequiredView(source, R.id.et_loan_amount, "field 'loanAmount' and method 'onTextChanged'");
    target.loanAmount = finder.castView(view, R.id.et_loan_amount, "field 'loanAmount'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_loan_reason, "field 'loanReason' and method 'onTextChanged'");
    target.loanReason = finder.castView(view, R.id.et_loan_reason, "field 'loanReason'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChanged();
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    view = (View) finder.findRequiredView(source, R.id.rv_images, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_images, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    // DebouncingOnClickListener drops rapid repeated clicks, which keeps a double tap from sending
    // two save or submit requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_save_loan, "method 'saveLoan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveLoan();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_submit_loan, "method 'fetchApprovalChains'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fetchApprovalChains();
      }
    });
  }

  /**
   * Listeners attached in bind stay on their views; only the fields are nulled here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.toolbar = null;
    target.loanAmount = null;
    target.loanReason = null;
    target.recyclerView = null;
  }
}
