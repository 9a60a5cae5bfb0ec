/*
 * A LinearLayout that only stores an OnParentSelectedListener for callers to read; nothing in this
 * class calls onParentNoSelected.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class EndorseLinearLayout extends LinearLayout {


    public OnParentSelectedListener mOnParentSelectedListener;

    public void setOnParentSelectedListener(OnParentSelectedListener onParentSelectedListener) {
        mOnParentSelectedListener = onParentSelectedListener;
    }

    public interface OnParentSelectedListener {
        public void onParentNoSelected();
    }


    public EndorseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public EndorseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public EndorseLinearLayout(Context context) {
        super(context);

    }
}
