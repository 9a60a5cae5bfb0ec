package com.pingan.caiku.common.base;

import android.support.annotation.DrawableRes;

/**
 * Subclasses supply the toolbar right-button drawable and handle its clicks and button clicks.
 */
public abstract class BaseMainFragment extends BaseFragment {

    public abstract void onButtonClick(int resId);

    /**
     * 点击 标题栏 右侧按钮 时 触发
     */
    public abstract void onToolbarRightButtonClickListener();

    /**
     * @return 返回的 DrawableId
     */
    @DrawableRes
    public abstract int getToolbarRightButtonDrawable();



}
