package com.garnonia.caiku.widget.view.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnonia.caiku.common.util.DensityUtil;
import com.garnonia.caiku.widget.R;

/**
 * 自定义导航栏：左侧返回图标、居中标题、右侧按钮（默认隐藏）
 */
public class CustomNavigationView extends RelativeLayout implements View.OnClickListener {

    /**
     * 左侧图标点击监听
     */
    public interface OnNavigationLeftImageViewListener {
        void onLeftImageView(View v);
    }

    private ImageView mLeftImageView;
    private TextView mCenterTextView;
    private Button mRightButton;
    private OnNavigationLeftImageViewListener mOnNavigationLeftImageViewListener;

    public CustomNavigationView(Context context) {
        this(context, null);
    }

    public CustomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = DensityUtil.dip2px(context, 12);
        setBackgroundColor(ContextCompat.getColor(context, R.color.ck_widget_colorPrimary));
        setMinimumHeight(DensityUtil.dip2px(context, 48));

        mLeftImageView = new ImageView(context);
        Drawable back = AppCompatResources.getDrawable(context, android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            back = back.mutate();
            back.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        mLeftImageView.setImageDrawable(back);
        mLeftImageView.setPadding(padding, padding, padding, padding);
        mLeftImageView.setOnClickListener(this);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(mLeftImageView, leftParams);

        mCenterTextView = new TextView(context);
        mCenterTextView.setTextColor(Color.WHITE);
        mCenterTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterTextView.setSingleLine(true);
        mCenterTextView.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(mCenterTextView, centerParams);

        mRightButton = new Button(context);
        mRightButton.setTextColor(Color.WHITE);
        mRightButton.setBackgroundColor(Color.TRANSPARENT);
        mRightButton.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(mRightButton, rightParams);
    }

    public void setOnNavigationLeftImageViewListener(OnNavigationLeftImageViewListener listener) {
        mOnNavigationLeftImageViewListener = listener;
    }

    public void setCenterTextViewContent(String content) {
        mCenterTextView.setText(content);
    }

    /**
     * @param size 右侧按钮文字大小(sp)
     */
    public void setRightButtonTextSize(int size) {
        mRightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public Button getRightButton() {
        return mRightButton;
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftImageView && mOnNavigationLeftImageViewListener != null) {
            mOnNavigationLeftImageViewListener.onLeftImageView(v);
        }
    }
}
