/*
 * Shows cost-center search results as rows of parent name and number, with a forward arrow on rows
 * whose gradeSymbolize is "1". The activity supplies the list and a click listener, and upDateData
 * replaces the list's contents and redraws. Each bind attaches a fresh click handler for that
 * row's bean, which turns the same flag into the listener's boolean.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.pingan.caiku.R;
import com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter.ExpenseCenterBean;

import java.util.List;

public class SearchExpenseCenterAdapter extends RecyclerView.Adapter<SearchExpenseCenterAdapter.ExpenseCenter> {

    /**
     * This list belongs to the caller, which created it; the adapter changes it in place and never
     * replaces the reference.
     */
    public List<ExpenseCenterBean.DataBean> data;
    public Context context;

    public SearchExpenseCenterAdapter(List<ExpenseCenterBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Clearing before addAll replaces the contents: a 3-row list updated with 2 rows shows exactly
     * 2. notifyDataSetChanged redraws every row, since no per-item changes are tracked.
     */
    public void upDateData(List<ExpenseCenterBean.DataBean> datas) {
        data.clear();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public ExpenseCenter onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_expensecenter_search_item, parent, false);
        ExpenseCenter expensePayee = new SearchExpenseCenterAdapter.ExpenseCenter(view);
        return expensePayee;
    }

    @Override
    public void onBindViewHolder(ExpenseCenter holder, int position) {
        final ExpenseCenterBean.DataBean bean = data.get(position);
        // Null entries are skipped, so the holder's views keep what they last showed.
        if (bean != null) {
            // TextUtils.isEmpty also covers null, so a missing name or number shows as empty text.
            holder.tv_parent_name.setText(TextUtils.isEmpty(bean.getParentCostCenterName()) ? "" : bean.getParentCostCenterName());
            holder.tv_cost_center_no.setText(TextUtils.isEmpty(bean.getCostCenterNo()) ? "" : bean.getCostCenterNo());
            // Only "1" and "0" are handled; any other value leaves the arrow's visibility as the
            // holder last had it.
            if ("1".equals(bean.getGradeSymbolize())) {
                holder.iv_forward.setVisibility(View.VISIBLE);
            } else if ("0".equals(bean.getGradeSymbolize())) {
                holder.iv_forward.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so it captures this position's bean, not a
            // bean from the row's earlier use.
            holder.ra_expensecenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CrashTrail.getInstance().onClickEventEnter(view,SearchExpenseCenterAdapter.class);
                    // With no listener set, taps are ignored. "1" reports true and "0" reports
                    // false, and any other value reports nothing.
                    if (mSelectExpenseCenterItemListener != null) {
                        if ("1".equals(bean.getGradeSymbolize())) {
                            mSelectExpenseCenterItemListener.selectItem(bean, true);
                        } else if ("0".equals(bean.getGradeSymbolize())) {
                            mSelectExpenseCenterItemListener.selectItem(bean, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Set through setSelectItem and null until then; onBindViewHolder checks for that at tap time.
     */
    public SearchExpenseCenterItemClickListener mSelectExpenseCenterItemListener;

    public void setSelectItem(SearchExpenseCenterItemClickListener mSelectEnterPriseItemListener) {
        this.mSelectExpenseCenterItemListener = mSelectEnterPriseItemListener;
    }

    public interface SearchExpenseCenterItemClickListener {
        void selectItem(ExpenseCenterBean.DataBean data, boolean child);
    }

    /**
     * The holder looks up the four row views once, so binding doesn't repeat findViewById.
     */
    public static class ExpenseCenter extends RecyclerView.ViewHolder {
        TextView tv_parent_name;
        TextView tv_cost_center_no;
        ImageView iv_forward;
        RelativeLayout ra_expensecenter;

        public ExpenseCenter(View itemView) {
            super(itemView);
            ra_expensecenter = (RelativeLayout) itemView.findViewById(R.id.ra_expense);
            tv_parent_name = (TextView) itemView.findViewById(R.id.tv_parent_name);
            tv_cost_center_no = (TextView) itemView.findViewById(R.id.tv_center_no);
            iv_forward = (ImageView) itemView.findViewById(R.id.iv_forward);
        }
    }
}
