package com.pingan.caiku.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 宽高相等的布局(正方形), 用于图片网格项
 */
public class WHLayout extends FrameLayout {

    public WHLayout(Context context) {
        super(context);
    }

    public WHLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
