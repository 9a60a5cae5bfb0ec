/*
 * Connects the step-one reimbursement fragment's layout views to its fields and click handlers
 * through ButterKnife. bind() looks up each required view by id in the source, casts it into the
 * matching field on the target, and for clickable views attaches a DebouncingOnClickListener that
 * forwards to a fragment method. The type, payee and department text views, the expense-center row
 * and the next button forward clicks. The reason edit and the two expense-center text views are
 * only stored. unbind() nulls every stored field, so it must come after bind and the fields must
 * not be read afterwards.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class StartReimbursementStep1Fragment$$ViewBinder<T extends StartReimbursementStep1Fragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is the message findRequiredView reports when the id is absent from
    // the source, so a layout missing any of these ids fails here rather than leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTypeTv' and method 'onChooseTypeClick'");
    target.mTypeTv = finder.castView(view, R.id.tv_type, "field 'mTypeTv'");
    // Debounced so that rapid repeated taps on the type selector do not open the chooser more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseTypeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_payee, "field 'mPayeeTv' and method 'onChoosePayeeClick'");
    target.mPayeeTv = finder.castView(view, R.id.tv_payee, "field 'mPayeeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChoosePayeeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'mDeptTv' and method 'onChooseDeptClick'");
    target.mDeptTv = finder.castView(view, R.id.tv_dept, "field 'mDeptTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChooseDeptClick();
      }
    });
    view = finder.findRequiredView(source, R.id.reimbursement_reason_edit, "field 'mReimbursementReasonEdit'");
    target.mReimbursementReasonEdit = finder.castView(view, R.id.reimbursement_reason_edit, "field 'mReimbursementReasonEdit'");
    view = finder.findRequiredView(source, R.id.expens_center_ll, "field 'mLl_expens_center_ll' and method 'onNextExpenseCenterClick'");
    target.mLl_expens_center_ll = finder.castView(view, R.id.expens_center_ll, "field 'mLl_expens_center_ll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextExpenseCenterClick();
      }
    });
    view = finder.findRequiredView(source, R.id.expens_center_name, "field 'mTv_expens_center_name'");
    target.mTv_expens_center_name = finder.castView(view, R.id.expens_center_name, "field 'mTv_expens_center_name'");
    view = finder.findRequiredView(source, R.id.expens_center_no, "field 'mTv_expens_center_no'");
    target.mTv_expens_center_no = finder.castView(view, R.id.expens_center_no, "field 'mTv_expens_center_no'");
    // The next button gets only a click listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_next, "method 'onNextClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  /**
   * Clears exactly the seven fields assigned in bind, releasing the view references once the
   * fragment's views are gone.
   */
  @Override public void unbind(T target) {
    target.mTypeTv = null;
    target.mPayeeTv = null;
    target.mDeptTv = null;
    target.mReimbursementReasonEdit = null;
    target.mLl_expens_center_ll = null;
    target.mTv_expens_center_name = null;
    target.mTv_expens_center_no = null;
  }
}
