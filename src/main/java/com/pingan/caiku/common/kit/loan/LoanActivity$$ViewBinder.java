/*
 * Wires the loan screen's layout views and click handlers into a LoanActivity, and clears the view
 * fields again on unbind.
 */
package com.pingan.caiku.common.kit.loan;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class LoanActivity$$ViewBinder<T extends LoanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source and cast to the field's type; the quoted text only names
   * the target in the error raised when a required view is missing.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.rv_debts, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_debts, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_loan_count, "field 'count'");
    target.count = finder.castView(view, R.id.tv_loan_count, "field 'count'");
    // The confirm view is both stored in a field and given a click handler, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.tv_loan_ok, "field 'ok' and method 'ok'");
    target.ok = finder.castView(view, R.id.tv_loan_ok, "field 'ok'");
    // Clicks are debounced, so a rapid double tap calls ok() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.ok();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.layout_no_data, "field 'noData'");
    // The back button is needed only for its click, so no field is set.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.count = null;
    target.ok = null;
    target.noData = null;
  }
}
