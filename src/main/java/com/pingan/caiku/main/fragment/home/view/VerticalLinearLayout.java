package com.pingan.caiku.main.fragment.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 首页酒店行程条目: 纵向排列的 LinearLayout
 */
public class VerticalLinearLayout extends LinearLayout {

    public VerticalLinearLayout(Context context) {
        this(context, null);
    }

    public VerticalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
