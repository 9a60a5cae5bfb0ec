package com.garnonia.caiku.common.util;

import java.math.BigDecimal;

/**
 * 精确的十进制加减运算（金额计算用）
 */
public class MathUtil {

    private MathUtil() {
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double sub(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static BigDecimal sub(String v1, String v2) {
        return new BigDecimal(v1.trim()).subtract(new BigDecimal(v2.trim()));
    }
}
