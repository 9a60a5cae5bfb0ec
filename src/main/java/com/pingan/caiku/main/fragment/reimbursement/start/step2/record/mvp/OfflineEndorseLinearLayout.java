/*
 * Builds an offline endorsement row by inflating ll_offline_endorse into itself and exposing its
 * child views as public fields. The fee field is an EditText here, so callers can attach an
 * EditFeeTextWatcher to it. Its online counterpart shows the fee as plain text.
 */
package com.pingan.caiku.main.fragment.reimbursement.start.step2.record.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.caiku.R;

public class OfflineEndorseLinearLayout extends LinearLayout {


    public LinearLayout mLl_offline_endorse_reason;
    public ImageView mOffline_endorse_flag_check_iv;
    public LinearLayout mLl_offline_flag_check;
    public TextView mOffline_endorse_date_tv;
    public View mRootview;
    public LinearLayout mOffline_ll_endorse_date;
    public EditText mOffline_endorse_fee_et;
    public TextView mOffline_endorse_reason_tv;

    public OfflineEndorseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each constructor calls initData, so the child fields are set whichever constructor the
        // layout inflater or code uses.
        initData(context);
    }

    public OfflineEndorseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData(context);
    }

    public OfflineEndorseLinearLayout(Context context) {
        super(context);
        initData(context);
    }

    private void initData(Context context){
        // Inflated with no parent, so the layout's own root params are not applied; the params
        // below set full width and wrapped height instead.
        mRootview = View.inflate(context, R.layout.ll_offline_endorse,null);
        mLl_offline_flag_check = (LinearLayout) mRootview.findViewById(R.id.ll_flag_check);
        mLl_offline_endorse_reason = (LinearLayout) mRootview.findViewById(R.id.ll_offline_endorse_reason);
        mOffline_endorse_flag_check_iv = (ImageView) mRootview.findViewById(R.id.offline_endorse_flag_check);
        mOffline_endorse_date_tv = (TextView) mRootview.findViewById(R.id.offline_endorse_date);
        mOffline_ll_endorse_date = (LinearLayout) mRootview.findViewById(R.id.offline_ll_endorse_date);
        mOffline_endorse_fee_et = (EditText) mRootview.findViewById(R.id.offline_endorse_fee);
        mOffline_endorse_reason_tv = (TextView) mRootview.findViewById(R.id.offline_endorse_reason);

        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The inflated layout becomes a child of this view, so its views sit one level below this
        // LinearLayout.
        addView(mRootview, params);

    }
}
