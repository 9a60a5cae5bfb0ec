/*
 * Renders loans as rows whose checkbox is ticked when the loan's id is in the selection list. It
 * holds the caller's lists by reference and never changes them, so the owner edits the selection
 * and then notifies; replace swaps both lists and redraws every row.
 */
package com.pingan.caiku.common.kit.loan;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pingan.caiku.R;

import java.util.List;

class LoanListAdapter extends RecyclerView.Adapter<LoanListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
         @Bind(R.id.tv_loan_um)
        TextView id;
         @Bind(R.id.tv_loan_title)
        TextView title;
         @Bind(R.id.tv_loan_date)
        TextView date;
         @Bind(R.id.tv_loan_money)
        TextView money;
         @Bind(R.id.cb_loan)
        CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Shows the remaining amount, money minus expense, so a loan of 500 with 200 spent shows
         * 300.
         */
        public void bind(LoanBean loan, boolean isTheLoanSelected) {
            id.setText(LoanUtil.formatLoanId(loan.getShortId()));
            title.setText(loan.getReason());
            money.setText(LoanUtil.formatLoanMoney(loan.getMoney() - loan.getExpense()));
            date.setText(loan.getDate());
            checkBox.setChecked(isTheLoanSelected);
        }
    }

    private Context ctx;
    private List<LoanBean> loans;
    private List<String> selected;

    /**
     * Either list may be null; getItemCount and isTheLoanSelected treat null as empty.
     */
    LoanListAdapter(Context ctx, List<LoanBean> loans, List<String> selected) {
        this.ctx = ctx;
        this.loans = loans;
        this.selected = selected;
    }

    @LayoutRes
    private int provideItemLayout() {
        return R.layout.item_loan;
    }

    @Override
    public LoanListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View view = LayoutInflater.from(ctx).inflate(provideItemLayout(), parent, false);
        return new LoanListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LoanListAdapter.ViewHolder holder, final int position) {
        final LoanBean loan = loans.get(position);
        // Selection is matched by full id, while the row displays the short id.
        holder.bind(loan, isTheLoanSelected(loan.getId()));
    }

    private boolean isTheLoanSelected(String id) {
        return selected != null && selected.contains(id);
    }

    @Override
    public int getItemCount() {
        return loans == null ? 0 : loans.size();
    }

    /**
     * Needed when the owner replaces its lists rather than editing them, since the adapter only
     * sees the instances it holds.
     */
    void replace(List<LoanBean> loans, List<String> selected) {
        this.loans = loans;
        this.selected = selected;
        notifyDataSetChanged();
    }

}
