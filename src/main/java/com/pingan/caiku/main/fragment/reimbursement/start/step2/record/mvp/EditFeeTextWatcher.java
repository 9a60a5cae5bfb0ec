/*
 * Cleans up amount text as the user types and stores the result as the fee of one
 * SourceFeeInfosBean. setItemList must be called before any text change, and updateFeePosition
 * selects the entry to write.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

public class EditFeeTextWatcher implements TextWatcher {
    private int position;
    private List<ConsumeBean.SourceFeeInfosBean> mItemBeanList;

    public void updateFeePosition(int position) {
        this.position = position;
    }

    public EditFeeTextWatcher setItemList(List<ConsumeBean.SourceFeeInfosBean> itemBeanList) {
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
        String contentText = editable.toString();

        // Trims the decimals to two when the text has at least three digits after its separator,
        // e.g. "12.3456" becomes "12.34". Changing the Editable here makes Android call this
        // method again with the new text.
        if (contentText.contains(".") && contentText.matches("\\d{1,}.\\d{3,}")) {
            int indexOf = contentText.indexOf(".");
            editable.replace(indexOf + 3, editable.length(), "");
        } else if (contentText.startsWith("0") && !contentText.contains(".") && contentText.length() > 1) {
            editable.replace(0, editable.length(), contentText.substring(1));
        }else if(!contentText.contains(".") && contentText.matches("\\d{14,}")){
            editable.replace(13, editable.length(), "");
        }else if(contentText.contains(".") && contentText.startsWith("0")){
            int indexOf = contentText.indexOf(".");
            // A decimal starting with zero is kept only as "0.x"; "00.5" has its separator at
            // index 2 and is cleared.
            if(indexOf != 1 ){
                editable.clear();
            }

        }else if(contentText.startsWith(".")){
            editable.clear();
        }

        // Reads the text again after any edit above, so the stored fee matches what is shown.
        String charSequence = editable.toString();
        if (mItemBeanList.get(position) != null){
            mItemBeanList.get(position).setFee(charSequence);
        }
    }
}
