/*
 * Binds a MyLoanActivity's views and click handlers through ButterKnife. bind looks up each
 * required view in the source by id, casts it into the matching field on the target, and wires two
 * buttons to target methods. unbind clears the four view fields again.
 */
package com.pingan.caiku.main.my.loan;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class MyLoanActivity$$ViewBinder<T extends MyLoanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field in ButterKnife's error if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.common_toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.loan_tabllayout, "field 'loan_tablayout'");
    target.loan_tablayout = finder.castView(view, R.id.loan_tabllayout, "field 'loan_tablayout'");
    view = finder.findRequiredView(source, R.id.loan_my_viewpage, "field 'loan_my_viewpage'");
    target.loan_my_viewpage = finder.castView(view, R.id.loan_my_viewpage, "field 'loan_my_viewpage'");
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onTitleBarLeftButtonClick'");
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a double tap
    // on back or add fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBarLeftButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add_loan, "method 'addLoan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addLoan();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared; the listeners set in bind stay on the views.
    target.tvTitle = null;
    target.toolbar = null;
    target.loan_tablayout = null;
    target.loan_my_viewpage = null;
  }
}
