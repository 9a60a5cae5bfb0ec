package com.pingan.caiku.common.util;

import android.content.Context;

/**
 * dip 转 px (同 ViewUtil.dp2px)
 */
public class YcDensityUtil {

    public static int dip2px(Context context, int dip) {
        return ViewUtil.dp2px(context, dip);
    }
}
