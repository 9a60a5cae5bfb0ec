/*
 * Holds its own copy of a string list and binds each string to a text row of fixed pixel height.
 * setData replaces the copy and redraws the list. The ViewHolder applies the height passed to the
 * constructor, which ChooseStringBottomPopupActivity computes from its dp constant.
 */
package com.garnonia.caiku.widget.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnonia.caiku.widget.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 配合{@link com.garnonia.caiku.widget.ui.activity.ChooseStringBottomPopupActivity}使用
 */
public class ChooseStringBottomPopupAdapter extends RecyclerView.Adapter<ChooseStringBottomPopupAdapter.ViewHolder> {

    private List<String> mDatas;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Row height in pixels, not dp; the caller does the conversion before passing it in.
     */
    private int mItemHeight;

    public ChooseStringBottomPopupAdapter(Context context, int itemHeight) {
        mDatas = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        mItemHeight = itemHeight;
    }

    public void setData(List<String> datas) {
        if (datas == null) {
            clear();
        } else {
            // Clearing and refilling keeps mDatas as the adapter's own list, so later edits to the
            // caller's list have no effect here.
            mDatas.clear();
            mDatas.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        this.notifyDataSetChanged();
    }

    public String getData(int position) {
        // Returns null only when the list is empty; an out-of-range position on a non-empty list
        // throws IndexOutOfBoundsException.
        return mDatas.isEmpty() ? null : mDatas.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.ck_widget_item_string_bottom_popup_list,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemContentTv.setText(getData(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's mItemHeight.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemContentTv = (TextView) itemView.findViewById(R.id.item_content_tv);
            // Gives each row's text view exactly mItemHeight px over the full width, replacing the
            // layout params inflated from XML.
            LinearLayout.LayoutParams text_params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
            itemContentTv.setLayoutParams(text_params);
        }
    }
}
