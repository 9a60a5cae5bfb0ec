package com.garnonia.caiku.common.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具类：判空、金额格式化与校验、软键盘显示/隐藏
 */
public class Util {
    private static final String TAG = "Util";

    private Util() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 格式化金额
     *
     * @param money    金额
     * @param grouping 是否使用千分位分隔符
     * @param scale    保留的小数位数（四舍五入）
     */
    public static String formatMoney(BigDecimal money, boolean grouping, int scale) {
        BigDecimal value = money == null ? BigDecimal.ZERO : money;
        DecimalFormat format = new DecimalFormat(grouping ? "#,##0" : "0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMinimumFractionDigits(scale);
        format.setMaximumFractionDigits(scale);
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value.setScale(scale, RoundingMode.HALF_UP));
    }

    /**
     * 是否为非负数字，小数位数在[minPointCount, maxPointCount]之间
     */
    public static boolean isDigit(String text, int minPointCount, int maxPointCount) {
        if (isNullOrEmpty(text)) {
            return false;
        }
        String regex;
        if (maxPointCount <= 0) {
            regex = "^\\d+$";
        } else if (minPointCount <= 0) {
            regex = "^\\d+(\\.\\d{1," + maxPointCount + "})?$";
        } else {
            regex = "^\\d+\\.\\d{" + minPointCount + "," + maxPointCount + "}$";
        }
        return Pattern.compile(regex).matcher(text).matches();
    }

    /**
     * 金额是否超出上限
     *
     * @param amount 金额
     * @param max    上限
     * @return 超过上限或无法解析时返回true
     */
    public static boolean isAmountOverflow(String amount, String max) {
        try {
            return new BigDecimal(amount.trim()).compareTo(new BigDecimal(max.trim())) > 0;
        } catch (Exception e) {
            SimpleLogUtil.e(TAG, "Illegal amount: " + amount, e);
            return true;
        }
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        hideSoftInput(view != null ? view : activity.getWindow().getDecorView());
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
