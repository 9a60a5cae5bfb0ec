/*
 * Shows cost-center rows, each with a name and a number, and turns a row tap into a pick or a
 * drill-down. The grade flag on each item decides both the forward arrow and the callback: "1"
 * shows the arrow and reports isMore as true, while "0" hides it and reports false. Rows are
 * backed by the list passed to the constructor, which upDateData refills in place.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step1.expensecenter;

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

import java.util.List;

public class SelectExpenseCenterAdapter extends RecyclerView.Adapter<SelectExpenseCenterAdapter.ExpenseCenter> {
    /**
     * Held by reference from the caller and changed in place by upDateData.
     */
    public List<ExpenseCenterBean.DataBean> data;
    public Context context;

    public SelectExpenseCenterAdapter(List<ExpenseCenterBean.DataBean> data, Context context) {
        this.data = data;
        this.context = context;
    }

    /**
     * Clears before adding, so the result holds only the new list and never a merge;
     * notifyDataSetChanged then redraws every row.
     */
    public void upDateData(List<ExpenseCenterBean.DataBean> expenseCenterList) {
        data.clear();
        data.addAll(expenseCenterList);
        notifyDataSetChanged();
    }

    @Override
    public ExpenseCenter onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_expensecenter_item, parent, false);
        ExpenseCenter expenseCenter = new ExpenseCenter(view);
        return expenseCenter;
    }

    @Override
    public void onBindViewHolder(ExpenseCenter holder, int position) {
        final ExpenseCenterBean.DataBean bean = data.get(position);
        if (null != bean) {
            // A null or empty name or number is shown as empty text.
            holder.tv_cost_center_name.setText(TextUtils.isEmpty(bean.getCostCenterName()) ? "" : bean.getCostCenterName());
            holder.tv_cost_center_no.setText(TextUtils.isEmpty(bean.getCostCenterNo()) ? "" : bean.getCostCenterNo());
            
            // Any flag other than "1" or "0", including null, leaves the arrow's visibility as it
            // was and makes a tap do nothing.
            if ("1".equals(bean.getGradeSymbolize())) {
                holder.iv_forward.setVisibility(View.VISIBLE);
            } else if ("0".equals(bean.getGradeSymbolize())) {
                holder.iv_forward.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so a click reports the bean bound to this row
            // last. The callback field is read at click time, so setSelectItem may be called after
            // rows are shown.
            holder.ra_expensecenter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, SelectExpenseCenterAdapter.class);
                    if (null != mSelectExpenseCenterItemListener) {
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
     * Null until setSelectItem is called, and taps do nothing while it is null.
     */
    public SelectExpenseCenterAdapter.SelectExpenseCenterItemClickListener mSelectExpenseCenterItemListener;

    public interface SelectExpenseCenterItemClickListener {
        void selectItem(ExpenseCenterBean.DataBean dataBean,boolean isMore);
    }

    public void setSelectItem(SelectExpenseCenterItemClickListener selectEnterPriseItemListener) {
        mSelectExpenseCenterItemListener = selectEnterPriseItemListener;
    }

    public static class ExpenseCenter extends RecyclerView.ViewHolder {
        RelativeLayout ra_expensecenter ;
        TextView tv_cost_center_name ;
        TextView tv_cost_center_no ;
        ImageView iv_forward  ;

        public ExpenseCenter(View itemView) {
            super(itemView);
            // Lookups happen once per holder, so onBindViewHolder only sets values; the casts
            // require the item layout to use these view types.
            ra_expensecenter = (RelativeLayout) itemView.findViewById(R.id.ra_expensecenter);
            tv_cost_center_name =  (TextView) itemView.findViewById(R.id.tv_cost_center_name);
            tv_cost_center_no =  (TextView) itemView.findViewById(R.id.tv_cost_center_no);
            iv_forward =   (ImageView) itemView.findViewById(R.id.iv_forward);
        }
    }
}
