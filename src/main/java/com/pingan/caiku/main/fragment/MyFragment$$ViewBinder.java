/*
 * Wires MyFragment to its layout for ButterKnife. bind looks up each view by id in the source,
 * stores eight of them in the fragment's fields and attaches click listeners that forward to the
 * fragment's handler methods. unbind clears those eight fields. bind must run after the layout
 * exists, since every lookup is required, and unbind follows when the view goes away.
 */
package com.pingan.caiku.main.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pingan.caiku.R;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T>  { 
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for each lookup. Each findRequiredView call fails with an error
		// carrying the given description if the id is absent from the source, so the layout must
		// contain all of these ids.
		View view;
		view = finder.findRequiredView(source, R.id.tv_company_name, "field 'tvCompanyName'");
		target.tvCompanyName = finder.castView(view, R.id.tv_company_name, "field 'tvCompanyName'");
		view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onUserHeadClick'");
		target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
		// DebouncingOnClickListener drops a click that arrives while an earlier click is still
		// pending on the main thread, so a quick double tap calls onUserHeadClick once. Its enable
		// flag is shared by all such listeners, so two rapid taps on different views also trigger
		// only the first.
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onUserHeadClick();
			}
		});
		view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
		target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
		view = finder.findRequiredView(source, R.id.tv_role, "field 'tvRole'");
		target.tvRole = finder.castView(view, R.id.tv_role, "field 'tvRole'");
		view = finder.findRequiredView(source, R.id.tv_job, "field 'tvJob'");
		target.tvJob = finder.castView(view, R.id.tv_job, "field 'tvJob'");
		view = finder.findRequiredView(source, R.id.v_my_examination, "field 'vMyExamination' and method 'onExaminationClick'");
		// No cast is needed here because the fragment declares this field as a plain View.
		target.vMyExamination = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onExaminationClick();
			}
		});
		view = finder.findRequiredView(source, R.id.change_enterprise, "field 'vChange_enterprise' and method 'onChangeEnterPriseClick'");
		target.vChange_enterprise = view;
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onChangeEnterPriseClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_receivables_ll, "field 'v_receivables_ll'");
		target.v_receivables_ll = finder.castView(view, R.id.v_receivables_ll, "field 'v_receivables_ll'");
		// From here on the views only receive listeners and are kept in no field, so unbind has
		// nothing to clear for them.
		view = finder.findRequiredView(source, R.id.btn_settings, "method 'onSettingClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onSettingClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_my_expense_calendar, "method 'onExpenseCalendarClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onExpenseCalendarClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_my_application, "method 'onMyApplyClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onMyApplyClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_my_loan, "method 'onLoanClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onLoanClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_receivables_my, "method 'onMyNEWClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onMyNEWClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_receivables_ensure, "method 'onMyBeneficiaryClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onMyBeneficiaryClick();
			}
		});
		view = finder.findRequiredView(source, R.id.v_my_magic_mirror, "method 'onMagicMirrorClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {

			@Override
			public void doClick(View p0) {
				target.onMagicMirrorClick();
			}
		});
	}
	@Override
	public void unbind(T target) {
		target.tvCompanyName = null;
		target.ivHead = null;
		target.tvName = null;
		target.tvRole = null;
		target.tvJob = null;
		target.vMyExamination = null;
		target.vChange_enterprise = null;
		target.v_receivables_ll = null;
	}

}
