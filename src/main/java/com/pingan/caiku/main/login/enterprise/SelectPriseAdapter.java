/*
 * Shows each enterprise as a row with its full name and a selection indicator, and forwards a row
 * tap to one registered listener. The adapter keeps the caller's list reference, so flag changes
 * the listener makes appear after notifyDataSetChanged. No selection state is kept here; each
 * indicator is read from its bean's select flag.
 */
package com.pingan.caiku.main.login.enterprise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.pingan.caiku.R;

import java.util.List;

public class SelectPriseAdapter extends RecyclerView.Adapter<SelectPriseAdapter.EnterPriseHolder>
{

    public List<SelectEnterPriseBean.DataBean> data;
    public Context context;
    public SelectEnterPriseItemClickListener mSelectEnterPriseItemListener;

    public SelectPriseAdapter(List<SelectEnterPriseBean.DataBean> list, Context context)
    {

        this.data = list;
        this.context = context;
    }



    @Override public SelectPriseAdapter.EnterPriseHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.layout_item_select_enterprise, parent, /* attachToParent */ false);
        EnterPriseHolder enterPriseHolder = new EnterPriseHolder(v);

        return enterPriseHolder;
    }

    @Override public void onBindViewHolder(SelectPriseAdapter.EnterPriseHolder holder, int position)
    {
        final SelectEnterPriseBean.DataBean bean = data.get(position);
        holder.tv_name.setText(bean.getEntFullName());
        // The image's selected state mirrors the bean's flag, so the indicator changes only when
        // the data is rebound.
        holder.iv_enterprise.setSelected(bean.isSelect());
        // A new listener is set on each bind and captures this position's bean, so a recycled row
        // reports the item it currently shows.
        holder.cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // CrashTrail records every tap; without a registered listener the tap does nothing
                // else.
                CrashTrail.getInstance().onClickEventEnter(v, SelectPriseAdapter.class);
                if (mSelectEnterPriseItemListener != null)
                {
                    mSelectEnterPriseItemListener.selectItem(bean);
                }
            }
        });
    }

    @Override public int getItemCount()
    {
        // data must be non-null, since the list passed to the constructor is used as given.
        return data.size();
    }

    public void setSelectItem(SelectEnterPriseItemClickListener selectEnterPriseItemListener)
    {
        this.mSelectEnterPriseItemListener = selectEnterPriseItemListener;
    }

    public interface SelectEnterPriseItemClickListener
    {
        public void selectItem(SelectEnterPriseBean.DataBean bean);
    }

    public static class EnterPriseHolder extends RecyclerView.ViewHolder
    {
        LinearLayout cardView;
        TextView tv_name;
        ImageView iv_enterprise;

        public EnterPriseHolder(View itemView)
        {
            super(itemView);
            // The three ids must exist in the row layout, otherwise these fields are null and
            // binding a row fails.
            tv_name = (TextView) itemView.findViewById(R.id.tv_enterprise_name);
            cardView = (LinearLayout) itemView.findViewById(R.id.card_view_enterprise);
            iv_enterprise = (ImageView) itemView.findViewById(R.id.iv_enterprise);
        }
    }
}
