package com.garnonia.caiku.common.util;

import android.widget.EditText;

/**
 * 输入框工具类
 */
public class TextEditUtils {

    private TextEditUtils() {
    }

    /**
     * 将光标移到文字末尾
     */
    public static void setSelectionLast(EditText... editTexts) {
        if (editTexts == null) {
            return;
        }
        for (EditText editText : editTexts) {
            if (editText != null && editText.getText() != null) {
                editText.setSelection(editText.getText().length());
            }
        }
    }
}
