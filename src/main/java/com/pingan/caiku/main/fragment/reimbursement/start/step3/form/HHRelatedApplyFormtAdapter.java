/*
 * Shows related apply forms in a RecyclerView, one row per HHRelatedApplyFormBean with its short
 * number, subject and date, plus a checkbox that can be hidden. setData replaces the rows, and
 * each row's checked state is read at bind time from a set of apply form numbers. getSelectedData
 * and getSelectedListData match that set against the current rows and return the chosen beans in
 * selection order.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pingan.caiku.R;
import com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp.HHRelatedApplyFormBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class HHRelatedApplyFormtAdapter extends RecyclerView.Adapter<HHRelatedApplyFormtAdapter.ViewHolder> {
    /**
     * Rows in display order. setData replaces them all and clear empties them, and each call then
     * refreshes the whole list.
     */
    private List<HHRelatedApplyFormBean> mDatas = new ArrayList<HHRelatedApplyFormBean>();
    private Context mContext;

    private LayoutInflater mLayoutInflater;
    private boolean mIsHideCheckBox;

    /**
     * Apply form numbers of the checked rows, kept in insertion order. The adapter never adds to
     * this set itself: callers change it through the live set returned by getSelectedSet, and rows
     * show the change when they are next bound.
     */
    private Set<String> mSelectedSet = new LinkedHashSet<>();

    public HHRelatedApplyFormtAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Only onBindViewHolder reads the flag and no refresh is requested here, so the change appears
     * on rows bound after this call.
     */
    public void hideCheckBox(boolean isHideCheckBox) {
        mIsHideCheckBox = isHideCheckBox;
    }

    /**
     * A null collection empties the list instead of failing. Otherwise the elements are copied
     * into mDatas, so later adds or removes on the caller's collection do not change the rows.
     */
    public void setData(Collection<HHRelatedApplyFormBean> datas) {
        if (datas == null) {
            clear();
        } else {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public HHRelatedApplyFormBean getData(int position) {
        // Returns null only when there are no rows. An out-of-range position on a non-empty list
        // still throws from List.get.
        return mDatas.isEmpty() ? null : mDatas.get(position);
    }

    /**
     * Walks the selected numbers in insertion order and takes the first row whose getApplyFormNo
     * is equal. Numbers with no matching row are skipped, so selection {A, C} against rows [A, B]
     * gives a map holding only A. The cost grows with selected count times row count.
     */
    public LinkedHashMap<String, HHRelatedApplyFormBean> getSelectedData() {
        LinkedHashMap<String, HHRelatedApplyFormBean> selectedData = new LinkedHashMap<>();

        if (mSelectedSet != null && !mSelectedSet.isEmpty()) {
            if (mDatas != null && !mDatas.isEmpty()) {
                for (String key : mSelectedSet) {
                    for (HHRelatedApplyFormBean bean : mDatas) {
                        String tempKey = bean.getApplyFormNo();
                        if (key.equals(tempKey)) {
                            selectedData.put(key, bean);
                            break;
                        }
                    }
                }
            }
        }

        return selectedData;
    }

    /**
     * Uses the same matching as getSelectedData but returns the beans as a list in selection
     * order, one bean per matched number.
     */
    public ArrayList<HHRelatedApplyFormBean> getSelectedListData() {
        ArrayList<HHRelatedApplyFormBean> selectedData = new ArrayList<>();

        if (mSelectedSet != null && !mSelectedSet.isEmpty()) {
            if (mDatas != null && !mDatas.isEmpty()) {
                for (String key : mSelectedSet) {
                    for (HHRelatedApplyFormBean bean : mDatas) {
                        String tempKey = bean.getApplyFormNo();
                        if (key.equals(tempKey)) {
                            selectedData.add(bean);
                            break;
                        }
                    }
                }
            }
        }

        return selectedData;
    }

    public Set<String> getSelectedSet() {
        return mSelectedSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.item_related_apply_form, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HHRelatedApplyFormBean bean = getData(position);

        // GONE rather than INVISIBLE, so a hidden checkbox takes no space in the row.
        holder.formChooseCheckBox.setVisibility(mIsHideCheckBox ? View.GONE : View.VISIBLE);
        // The checked state is set on every bind because holders are reused. Without it, a
        // recycled row would keep the previous row's tick.
        boolean isSelected = mSelectedSet.contains(bean.getApplyFormNo());
        holder.formChooseCheckBox.setChecked(isSelected);
        holder.formIdTv.setText(bean.getApplyFormShortNo());
        holder.formSubjectTv.setText(bean.getApplyFormSubject());
        holder.formDateDescTv.setText(bean.getDateDesc());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Finds the four child views once per inflated row, so binding does not search the layout
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView formIdTv;
        private CheckBox formChooseCheckBox;
        private TextView formSubjectTv;
        private TextView formDateDescTv;

        public ViewHolder(View itemView) {
            super(itemView);
            formIdTv = (TextView) itemView.findViewById(R.id.from_id_tv);
            formChooseCheckBox = (CheckBox) itemView.findViewById(R.id.from_choose_check_box);
            formSubjectTv = (TextView) itemView.findViewById(R.id.from_subject_tv);
            formDateDescTv = (TextView) itemView.findViewById(R.id.from_date_desc_tv);
        }
    }
}
