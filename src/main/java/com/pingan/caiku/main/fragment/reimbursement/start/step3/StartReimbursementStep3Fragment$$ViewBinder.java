/*
 * Butter Knife binder for StartReimbursementStep3Fragment. bind finds each view id inside source,
 * stores the view in the matching fragment field, and wires four views to fragment methods through
 * debounced click listeners; unbind nulls the sixteen fields. Every lookup goes through
 * findRequiredView, so a missing id stops binding with an error naming the field or method.
 * castView reports the same text when the view's type does not fit the field.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class StartReimbursementStep3Fragment$$ViewBinder<T extends StartReimbursementStep3Fragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reassigned for each id, and each setOnClickListener call acts on the
   * view looked up just before it, so a lookup and its listener must stay next to each other.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.expense_detail_recyclerview, "field 'mExpenseDetailRecyclerView'");
    target.mExpenseDetailRecyclerView = finder.castView(view, R.id.expense_detail_recyclerview, "field 'mExpenseDetailRecyclerView'");
    view = finder.findRequiredView(source, R.id.reimbursement_reason_edit, "field 'mReimbursementReasonEdit'");
    target.mReimbursementReasonEdit = finder.castView(view, R.id.reimbursement_reason_edit, "field 'mReimbursementReasonEdit'");
    view = finder.findRequiredView(source, R.id.payee_tv, "field 'mPayeeTv'");
    target.mPayeeTv = finder.castView(view, R.id.payee_tv, "field 'mPayeeTv'");
    view = finder.findRequiredView(source, R.id.department_tv, "field 'mDepartmentTv'");
    target.mDepartmentTv = finder.castView(view, R.id.department_tv, "field 'mDepartmentTv'");
    view = finder.findRequiredView(source, R.id.amount_money_tv, "field 'mAmountMoneyTv'");
    target.mAmountMoneyTv = finder.castView(view, R.id.amount_money_tv, "field 'mAmountMoneyTv'");
    view = finder.findRequiredView(source, R.id.type_name_tv, "field 'mTypeNameTv'");
    target.mTypeNameTv = finder.castView(view, R.id.type_name_tv, "field 'mTypeNameTv'");
    // This view is both stored in mLoanBillFormTv and made clickable, which is why its description
    // names the field and the method together.
    view = finder.findRequiredView(source, R.id.loan_bill_form_tv, "field 'mLoanBillFormTv' and method 'onChooseLoanBillFormData'");
    target.mLoanBillFormTv = finder.castView(view, R.id.loan_bill_form_tv, "field 'mLoanBillFormTv'");
    // DebouncingOnClickListener drops further clicks until the main thread has processed the
    // previous one, so a fast double tap calls onChooseLoanBillFormData once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseLoanBillFormData();
        }
      });
    view = finder.findRequiredView(source, R.id.loan_bill_form_et, "field 'mLoanBillFormEt'");
    target.mLoanBillFormEt = finder.castView(view, R.id.loan_bill_form_et, "field 'mLoanBillFormEt'");
    view = finder.findRequiredView(source, R.id.loan_bill_form_flag, "field 'mLoanBillFormflagTv'");
    target.mLoanBillFormflagTv = finder.castView(view, R.id.loan_bill_form_flag, "field 'mLoanBillFormflagTv'");
    view = finder.findRequiredView(source, R.id.related_apply_form_tv, "field 'mRelatedApplyFormTv' and method 'onChooseRelatedApplyFormData'");
    target.mRelatedApplyFormTv = finder.castView(view, R.id.related_apply_form_tv, "field 'mRelatedApplyFormTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChooseRelatedApplyFormData();
        }
      });
    view = finder.findRequiredView(source, R.id.reimbursement_amount_tv, "field 'mReimbursementAmountTv'");
    target.mReimbursementAmountTv = finder.castView(view, R.id.reimbursement_amount_tv, "field 'mReimbursementAmountTv'");
    // Submit is wired the same way, so the debounce keeps a rapid second tap from calling
    // onSubmitReimbursement twice.
    view = finder.findRequiredView(source, R.id.submit_reimbursement_button, "field 'mSubmitReimbursementButton' and method 'onSubmitReimbursement'");
    target.mSubmitReimbursementButton = finder.castView(view, R.id.submit_reimbursement_button, "field 'mSubmitReimbursementButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSubmitReimbursement();
        }
      });
    view = finder.findRequiredView(source, R.id.rv_img, "field 'rvImg'");
    target.rvImg = finder.castView(view, R.id.rv_img, "field 'rvImg'");
    view = finder.findRequiredView(source, R.id.expense_center_name, "field 'mTv_expense_center_name'");
    target.mTv_expense_center_name = finder.castView(view, R.id.expense_center_name, "field 'mTv_expense_center_name'");
    view = finder.findRequiredView(source, R.id.expense_center_no, "field 'mTv_expense_center_no'");
    target.mTv_expense_center_no = finder.castView(view, R.id.expense_center_no, "field 'mTv_expense_center_no'");
    view = finder.findRequiredView(source, R.id.ll_expense_center, "field 'mLl_expense_center'");
    target.mLl_expense_center = finder.castView(view, R.id.ll_expense_center, "field 'mLl_expense_center'");
    // tv_expense_detail has a handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_expense_detail, "method 'onExpenseDetailClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // castParam casts the clicked View to TextView for onExpenseDetailClick's first
          // parameter; if the cast fails, its error names doClick and onExpenseDetailClick.
          target.onExpenseDetailClick(
            finder.<TextView>castParam(p0, "doClick", 0, "onExpenseDetailClick", 0)
          );
        }
      });
  }

  /**
   * Nulls every field set in bind, in the same order, but leaves the click listeners attached to
   * their views; after this the fragment must not reach these views through its fields.
   */
  @Override
  public void unbind(T target) {
    target.mExpenseDetailRecyclerView = null;
    target.mReimbursementReasonEdit = null;
    target.mPayeeTv = null;
    target.mDepartmentTv = null;
    target.mAmountMoneyTv = null;
    target.mTypeNameTv = null;
    target.mLoanBillFormTv = null;
    target.mLoanBillFormEt = null;
    target.mLoanBillFormflagTv = null;
    target.mRelatedApplyFormTv = null;
    target.mReimbursementAmountTv = null;
    target.mSubmitReimbursementButton = null;
    target.rvImg = null;
    target.mTv_expense_center_name = null;
    target.mTv_expense_center_no = null;
    target.mLl_expense_center = null;
  }
}
