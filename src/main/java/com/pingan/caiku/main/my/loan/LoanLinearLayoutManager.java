/*
 * Provides a LinearLayoutManager whose only change is that predictive item animations are turned
 * off; each constructor passes its arguments straight to the parent.
 */
package com.pingan.caiku.main.my.loan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

public class LoanLinearLayoutManager extends LinearLayoutManager{

    //关闭预测性Item动画
    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false stops RecyclerView from running its pre-layout pass for predictive
        // animations, so item changes use simple animations.
        return false;
    }

    public LoanLinearLayoutManager(Context context) {
        super(context);
    }

    public LoanLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LoanLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
