/*
 * Copies remark text into the remarks of one SourceFeeInfosBean in its list on every change.
 * setItemList must be called first, and updateReasonPosition chooses the entry.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.List;

public class EditReasonTextWatcher implements TextWatcher {

    private int position;
    private List<ConsumeBean.SourceFeeInfosBean> mItemBeanList;

    public void updateReasonPosition(int position) {
        this.position = position;
    }

    public EditReasonTextWatcher setItemList(List<ConsumeBean.SourceFeeInfosBean> itemBeanList) {
        this.mItemBeanList = itemBeanList;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        String charSequence = editable.toString();
        if (mItemBeanList.get(position) != null){
            // Empty text is stored as an empty string rather than left as is.
            mItemBeanList.get(position).setRemarks(TextUtils.isEmpty(charSequence) ?"":charSequence);
        }
    }
}
