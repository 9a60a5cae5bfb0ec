/*
 * Butter Knife binder for HHRelatedApplyFormActivity. bind looks up five views by id and casts
 * them into the activity's fields. It also attaches debounced click handlers that send the OK
 * button to onOkButton and the toolbar's left button to onToolbarLeftButtonClick. unbind clears
 * the five fields again.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class HHRelatedApplyFormActivity$$ViewBinder<T extends HHRelatedApplyFormActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from source, so the
   * layout must contain every id here, including the two that only carry click handlers.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.form_recyclerview, "field 'mFormRecyclerview'");
    target.mFormRecyclerview = finder.castView(view, R.id.form_recyclerview, "field 'mFormRecyclerview'");
    view = finder.findRequiredView(source, R.id.selected_form_count_tv, "field 'mSelectedFormCountTv'");
    target.mSelectedFormCountTv = finder.castView(view, R.id.selected_form_count_tv, "field 'mSelectedFormCountTv'");
    view = finder.findRequiredView(source, R.id.common_toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.common_toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.data_ll, "field 'mData_ll'");
    target.mData_ll = finder.castView(view, R.id.data_ll, "field 'mData_ll'");
    view = finder.findRequiredView(source, R.id.no_data_ll, "field 'mNo_data_ll'");
    target.mNo_data_ll = finder.castView(view, R.id.no_data_ll, "field 'mNo_data_ll'");
    view = finder.findRequiredView(source, R.id.ok_button, "method 'onOkButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOkButton();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onToolbarLeftButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onToolbarLeftButtonClick();
        }
      });
  }

  /**
   * Only fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.mFormRecyclerview = null;
    target.mSelectedFormCountTv = null;
    target.mToolbar = null;
    target.mData_ll = null;
    target.mNo_data_ll = null;
  }
}
