/*
 * Fills the view fields of a LoanProcessAdapter row holder from its item view, and clears them
 * again. bind looks up each id in turn with an optional lookup and casts the view it finds to the
 * field's widget type. unbind sets the same ten fields back to null. The holder's constructor
 * calls ButterKnife.bind, which runs bind, so the fields are set before the adapter binds any row.
 */
package com.pingan.caiku.main.my.loan.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pingan.caiku.R;

public class LoanProcessAdapter$MyViewHolder$$ViewBinder<T extends LoanProcessAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findOptionalView returns null for an id that is missing from the layout instead of
        // throwing, so a layout without one of these ids leaves that field null. castView then
        // casts the view and uses the field name in its error message.
        view = (View) finder.findOptionalView(source, R.id.ll_item, null);
        target.item_linearlayout = (LinearLayout) finder.castView(view, R.id.ll_item, "field 'item_linearlayout'");
        view = (View) finder.findOptionalView(source, R.id.tv_code, null);
        target.shortLoanNo = (TextView) finder.castView(view, R.id.tv_code, "field 'shortLoanNo'");
        view = (View) finder.findOptionalView(source, R.id.tv_status, null);
        target.loanStatus = (TextView) finder.castView(view, R.id.tv_status, "field 'loanStatus'");
        view = (View) finder.findOptionalView(source, R.id.tv_content, null);
        target.loanReason = (TextView) finder.castView(view, R.id.tv_content, "field 'loanReason'");
        view = (View) finder.findOptionalView(source, R.id.tv_value, null);
        target.loanMoney = (TextView) finder.castView(view, R.id.tv_value, "field 'loanMoney'");
        view = (View) finder.findOptionalView(source, R.id.tv_date, null);
        target.submitTime = (TextView) finder.castView(view, R.id.tv_date, "field 'submitTime'");
        view = (View) finder.findOptionalView(source, R.id.tv_name, null);
        target.submitPerson = (TextView) finder.castView(view, R.id.tv_name, "field 'submitPerson'");
        view = (View) finder.findOptionalView(source, R.id.btn_recall, null);
        target.loanRecall = (Button) finder.castView(view, R.id.btn_recall, "field 'loanRecall'");
        view = (View) finder.findOptionalView(source, R.id.btn_delete, null);
        target.loanDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'loanDelete'");
        view = (View) finder.findOptionalView(source, R.id.tv_load_more, null);
        target.tvLoadMore = (TextView) finder.castView(view, R.id.tv_load_more, "field 'tvLoadMore'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every view reference means the holder no longer keeps its views alive; the
        // fields must not be used after this runs.
        target.item_linearlayout = null;
        target.shortLoanNo = null;
        target.loanStatus = null;
        target.loanReason = null;
        target.loanMoney = null;
        target.submitTime = null;
        target.submitPerson = null;
        target.loanRecall = null;
        target.loanDelete = null;
        target.tvLoadMore = null;
    }
}
