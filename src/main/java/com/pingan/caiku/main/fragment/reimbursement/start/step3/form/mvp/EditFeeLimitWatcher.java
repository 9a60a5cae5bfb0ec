/*
 * Trims an amount field as it is typed: at most two decimal places, at most thirteen digits when
 * there is no point, no leading zero before more digits, and no value starting with a point. Each
 * edit made here fires afterTextChanged again, so 007 loses one zero per pass until 7 remains.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step3.form.mvp;

import android.text.Editable;
import android.text.TextWatcher;

public class EditFeeLimitWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        // In 12.345 the point is at index 2, so everything from index 5 on is cut, leaving 12.34.
        if (text.contains(".") && text.matches("\\d{1,}.\\d{3,}")) {
            int indexP = text.indexOf(".");
            editable.replace(indexP + 3, editable.length(), "");
            return;
        }
        if (text.startsWith("0") && !text.contains(".") && text.length() > 1) {
            editable.replace(0, editable.length(), text.substring(1));
            return;
        }
        if (!text.contains(".") && text.matches("\\d{14,}")) {
            editable.replace(13, editable.length(), "");
            return;
        }
        // 0.5 is kept, but a zero-led value with its point anywhere else, such as 00.5, is cleared
        // entirely.
        if (text.contains(".") && text.startsWith("0")) {
            int indexP = text.indexOf(".");
            if (indexP != 1) {
                editable.clear();
            }
            return;
        }
        if (text.startsWith(".")) {
            editable.clear();
        }
    }
}
