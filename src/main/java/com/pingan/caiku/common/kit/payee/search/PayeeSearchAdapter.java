/*
 * Shows payee search results in a RecyclerView. Each row is a staff entry (type STAF, any letter
 * case) or an external entry. A section title is shown only where the type differs from the
 * previous row. The fragment swaps in a new list and the highlight key through replace. Taps on a
 * row's content or extra text are passed to one listener along with the row's current adapter
 * position.
 */
package com.pingan.caiku.common.kit.payee.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.pingan.caiku.R;
import com.pingan.caiku.common.kit.payee.PayeeBean;
import com.pingan.caiku.common.kit.payee.PayeeUtil;

import java.util.List;

class PayeeSearchAdapter extends RecyclerView.Adapter<PayeeSearchAdapter.ViewHolder> {
    /**
     * Row view types: INNER is for staff payees and OUTER is for all other payees.
     */
    private static final int INNER = 0;
    private static final int OUTER = 1;

    private Context ctx;
    private List<PayeeBean> payees;
    private OnItemClickListener listener;
    private String key;

    PayeeSearchAdapter(Context ctx, List<PayeeBean> datas) {
        this.ctx = ctx;
        this.payees = datas;
    }

    @Override
    public int getItemViewType(int position) {
        // Both types inflate the same layout, because onCreateViewHolder ignores viewType. The
        // type only keeps staff rows and external rows in separate recycling pools.
        return (payees.get(position).getPayeeType().equalsIgnoreCase("STAF")) ? INNER : OUTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_common_selector, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The key is the text typed by the user. PayeeUtil uses it to highlight matches in the row
        // content.
        holder.bind(payees.get(position), key);
        // A title appears at the start of each run of equal types. For example, the types STAF,
        // STAF, SUPP give a title on rows 0 and 2 and a plain divider on row 1.
        if (position > 0) {
            holder.showTitle(!payees.get(position).getPayeeType()
                    .equalsIgnoreCase(payees.get(position - 1).getPayeeType()));
        } else {
            holder.showTitle(true);
        }
        // Listeners are set again on every bind, replacing those from the holder's previous row.
        // getAdapterPosition is read at click time, so a recycled holder reports the row it
        // currently shows.
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PayeeSearchAdapter.class);
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, PayeeSearchAdapter.class);
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * notifyDataSetChanged only asks for a later rebind, so the key stored just after it is the
     * one that the following onBindViewHolder calls read. The list is kept by reference, not
     * copied.
     */
    void replace(List<PayeeBean> datas, String inputKey) {
        this.payees = datas;
        notifyDataSetChanged();
        this.key = inputKey;
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty list instead of failing.
        return (payees == null) ? 0 : payees.size();
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.layout_title)
        LinearLayout layoutTitle;
        @Bind(R.id.tv_title)
        TextView title;
        @Bind(R.id.divider)
        View divider;
        @Bind(R.id.tv_content)
        TextView content;
        @Bind(R.id.list_divider)
        View listDivider;
        @Bind(R.id.tv_extra)
        TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The extra text view is always shown in this list. bind fills it with either a
            // department or a phone.
            phone.setVisibility(View.VISIBLE);
        }

        public void bind(PayeeBean data, String key) {
            int visibility;
            // Staff rows show the department, and the list divider is hidden. Other rows show the
            // phone formatted as "(%s)", and the divider is shown.
            if (data.getPayeeType().equalsIgnoreCase("STAF")) {
                this.title.setText("员工");
                this.content.setText(PayeeUtil.toStaffWithHighlight(data, key));
                this.phone.setText(data.getPayeeDepartment());
                visibility = View.GONE;
            } else {
                this.title.setText("外部收款人");
                this.content.setText(PayeeUtil.toSuppWithHighlight(data, key));
                this.phone.setText(PayeeUtil.wrapAccount("(%s)", data.getPayeePhone()));
                visibility = View.VISIBLE;
            }
            listDivider.setVisibility(visibility);
        }

        /**
         * The title and the thin divider are mutually exclusive. A row that starts a section shows
         * its title, and any other row shows the divider instead.
         */
        void showTitle(boolean isShow) {
            layoutTitle.setVisibility(isShow ? View.VISIBLE : View.GONE);
            divider.setVisibility(!isShow ? View.VISIBLE : View.GONE);
        }
    }

    interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}
