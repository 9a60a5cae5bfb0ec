package com.pingan.caiku.main.my.loan;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 我的借款的ViewPager：标签页切换由TabLayout完成，切换时不做滑动动画
 */
public class LoanMyViewPage extends ViewPager {

    public LoanMyViewPage(Context context) {
        super(context);
    }

    public LoanMyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
