/*
 * Binds a string list to rows that each show a check box and the text, and keeps the positions of
 * the checked rows in a HashSet that it hands out directly. ChooseStringCenterPopupActivity
 * changes that set on row taps and then calls notifyDataSetChanged, and onBindViewHolder reads the
 * set to check or uncheck each box. The selection is stored by position only, and neither setData
 * nor clear changes it.
 */
package com.garnonia.caiku.widget.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.caiku.widget.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 配合{@link com.garnonia.caiku.widget.ui.activity.ChooseStringCenterPopupActivity}使用
 */
public class ChooseStringCenterPopupAdapter extends RecyclerView.Adapter<ChooseStringCenterPopupAdapter.ViewHolder> {
    private List<String> mDatas;
    /**
     * Zero-based positions of the checked rows; getSelectedSet returns this same instance.
     */
    private Set<Integer> mSelectedSet;
    private LayoutInflater mLayoutInflater;
    /**
     * False by default, so the check boxes show unless hideCheckBox(true) is called.
     */
    private boolean mIsHideCheckBox;
    private Context mContext;
    private int mItemHeight;

    public ChooseStringCenterPopupAdapter(Context context, int itemHeight) {
        mDatas = new ArrayList<>();
        mSelectedSet = new HashSet<>();
        mLayoutInflater = LayoutInflater.from(context);
        mItemHeight = itemHeight;
    }

    /**
     * Only stores the flag; rows already on screen change only after they are bound again, for
     * example after notifyDataSetChanged.
     */
    public void hideCheckBox(boolean isHideCheckbox) {
        mIsHideCheckBox = isHideCheckbox;
    }

    public void setData(List<String> datas) {
        if (datas == null) {
            clear();
        } else {
            mDatas.clear();
            // Copies the caller's list, so later edits to that list are not drawn.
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

    /**
     * Returns the live set, so a caller changes the selection directly and must notify the adapter
     * to redraw.
     */
    public Set<Integer> getSelectedSet() {
        return mSelectedSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.ck_widget_item_string_center_popup_list,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Visibility, checked state and text are all set again on every bind, because a recycled
        // holder still shows the values of the row it held before.
        holder.itemCheckBox.setVisibility(mIsHideCheckBox ? View.GONE : View.VISIBLE);
        boolean isSelected = mSelectedSet.contains(position);
        holder.itemCheckBox.setChecked(isSelected);
        holder.itemContentTv.setText(getData(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox itemCheckBox;
        TextView itemContentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            itemCheckBox = (CheckBox) itemView.findViewById(R.id.item_check_box);
            itemContentTv = (TextView) itemView.findViewById(R.id.item_content_tv);
            // The check box gets the fixed height of mItemHeight px, while the text view only
            // wraps its content; for example, 48 dp at density 2 gives a 96 px check box.
            RelativeLayout.LayoutParams check_params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, mItemHeight);
            RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemCheckBox.setLayoutParams(check_params);
            itemContentTv.setLayoutParams(text_params);
        }
    }
}
