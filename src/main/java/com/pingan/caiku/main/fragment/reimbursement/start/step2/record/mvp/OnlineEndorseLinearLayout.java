package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.caiku.R;

/**
 * Builds an online endorsement row by inflating ll_online_endorse into itself and exposing its
 * child views as public fields for callers to fill. Date, fee and reason are all read-only
 * TextViews here.
 */
public class OnlineEndorseLinearLayout extends LinearLayout {

    public LinearLayout mLl_online_endorse_reason;
    public TextView mOnline_endorse_date_tv;
    public ImageView mOnline_endorse_flag_iv;
    public View mRootview;
    public LinearLayout mLl_online_endorse;

    public TextView mOnline_endorse_fee_tv;

    public TextView mOnline_endorse_reason_tv;

    public OnlineEndorseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor runs initData, so the fields are never left null after construction,
        // whether the view comes from XML or code.
        initData(context);
    }

    public OnlineEndorseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public OnlineEndorseLinearLayout(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context) {

        // A null parent means the inflated root's layout params are dropped; the params below give
        // it full width and wrapped height.
        mRootview = View.inflate(context, R.layout.ll_online_endorse, null);
        mLl_online_endorse = (LinearLayout) mRootview.findViewById(R.id.ll_online_endorse);
        mLl_online_endorse_reason = (LinearLayout) mRootview.findViewById(R.id.ll_online_endorse_reason);
        mOnline_endorse_flag_iv = (ImageView) mRootview.findViewById(R.id.online_endorse_flag_iv);
        mOnline_endorse_date_tv = (TextView) mRootview.findViewById(R.id.online_endorse_date);
        mOnline_endorse_fee_tv = (TextView) mRootview.findViewById(R.id.online_endorse_fee);
        mOnline_endorse_reason_tv = (TextView) mRootview.findViewById(R.id.online_endorse_reason);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Adds the inflated tree as this layout's child; callers reach its views only through the
        // fields above.
        addView(mRootview, params);
    }


}
