package com.garnonia.caiku.common.util;

import android.content.Context;

/**
 * 尺寸转换工具类
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
