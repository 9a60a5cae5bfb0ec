package com.garnonia.caiku.widget.view.smart;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 不带字体上下留白的简单TextView（用于自定义Toast等）
 */
public class CustomSimpleTextView extends TextView {

    public CustomSimpleTextView(Context context) {
        this(context, null);
    }

    public CustomSimpleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIncludeFontPadding(false);
    }
}
