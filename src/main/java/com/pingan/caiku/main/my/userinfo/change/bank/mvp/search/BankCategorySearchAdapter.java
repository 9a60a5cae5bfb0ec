/*
 * RecyclerView adapter for bank search results, filled through setData with a result list and the
 * search condition. Each row shows the text built by BankCategoryUtil.toBankCategoryWithHighlight,
 * highlighting the bean's own highlight text when the search thread set one and the condition
 * otherwise. A click reports the bound position to the single OnItemClickListener, which reads the
 * bean back through getData.
 */
package com.pingan.caiku.main.my.userinfo.change.bank.mvp.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvilio.agent.android.harvest.crash.CrashTrail;
import com.garnonia.caiku.common.util.Util;
import com.pingan.caiku.R;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryBean;
import com.pingan.caiku.main.my.userinfo.change.bank.BankCategoryUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 描述：专门用于银行列表搜索的adapter
 */
class BankCategorySearchAdapter extends RecyclerView.Adapter<BankCategorySearchAdapter.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private List<BankCategoryBean> mDatas = new ArrayList<>();
    private Context mContext;
    /**
     * The text highlighted when a bean carries no highlight text of its own; it is reset to empty
     * when the data is cleared by a null list.
     */
    private String mCondition = "";

    private OnItemClickListener mOnItemClickListener;

    BankCategorySearchAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * 搜索的时候设置搜索条件
     *
     * @param datas     datas
     * @param condition condition
     */
    public void setData(Collection<BankCategoryBean> datas, String condition) {
        // A null list clears both the rows and the condition; otherwise the rows are replaced, not
        // appended, and all of them refresh.
        if (null == datas) {
            mCondition = "";
            clear();
        } else {
            mDatas.clear();
            mCondition = condition;
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public BankCategoryBean getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public BankCategorySearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_bank_category_list_content, parent, false);
        BankCategorySearchAdapter.ViewHolder viewHolder = new BankCategorySearchAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BankCategorySearchAdapter.ViewHolder holder, final int position) {
        // The listener is set again on every bind and captures the position at bind time; a click
        // does nothing when no listener is set.
        holder.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v, BankCategorySearchAdapter.class);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        BankCategoryBean bankCategoryBean = getData(position);
        // Beans matched through their initial-letter text carry the part of the name to highlight;
        // beans matched by name have none and fall back to mCondition, so a name match on "银行"
        // highlights "银行".
        String condition = Util.isNullOrEmpty(bankCategoryBean.getHighlightText()) ? mCondition : bankCategoryBean.getHighlightText();
        holder.contentTv.setText(BankCategoryUtil.toBankCategoryWithHighlight(getData(position), condition));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the row's single text view, which receives both the text and the click listener.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

}
