/*
 * Replaces a view's background with a Drawable, using setBackground from JELLY_BEAN onward and
 * setBackgroundDrawable below it, clearing the old background to null first.
 */
package com.garnonia.caiku.widget.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * 图片辅助工具
 *
 */

public class ImageUtil {

    /**
     * 添加背景
     * @param view 需要被设置背景的控件
     * @param drawable 作为背景的Drawable
     */
    public static void setBackground(View view, Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(null);
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(null);
            view.setBackgroundDrawable(drawable);
        }
    }

}
