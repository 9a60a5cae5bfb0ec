/*
 * Fills a loan row holder's text and checkbox fields from its row layout, and nulls them on
 * unbind.
 */
package com.pingan.caiku.common.kit.loan;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class LoanListAdapter$ViewHolder$$ViewBinder<T extends LoanListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the field if the row layout lacks that id, so the
   * layout must contain all five views.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The tv_loan_um view goes into the field named id, which later shows the short loan id.
    view = finder.findRequiredView(source, R.id.tv_loan_um, "field 'id'");
    target.id = finder.castView(view, R.id.tv_loan_um, "field 'id'");
    view = finder.findRequiredView(source, R.id.tv_loan_title, "field 'title'");
    target.title = finder.castView(view, R.id.tv_loan_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_loan_date, "field 'date'");
    target.date = finder.castView(view, R.id.tv_loan_date, "field 'date'");
    view = finder.findRequiredView(source, R.id.tv_loan_money, "field 'money'");
    target.money = finder.castView(view, R.id.tv_loan_money, "field 'money'");
    view = finder.findRequiredView(source, R.id.cb_loan, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.cb_loan, "field 'checkBox'");
  }

  /**
   * Clears every bound field so the holder keeps no references to the row's views.
   */
  @Override public void unbind(T target) {
    target.id = null;
    target.title = null;
    target.date = null;
    target.money = null;
    target.checkBox = null;
  }
}
