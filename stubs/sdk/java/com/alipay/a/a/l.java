// Stand-in for the Alipay SDK's converter of plain values (com.alipay.a.a.l): strings, numbers, booleans, chars.
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;

public final class l implements i {
    public boolean a(Class<?> c) {
        return c.isPrimitive() || c == String.class || Number.class.isAssignableFrom(c) || c == Boolean.class
                || c == Character.class;
    }

    public Object a(Object value, Type type) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        Class<?> c = com.alipay.a.b.a.a(type);
        String s = String.valueOf(value);
        try {
            if (c == String.class) return s;
            if (c == int.class || c == Integer.class) return new BigDecimal(s).intValue();
            if (c == long.class || c == Long.class) return new BigDecimal(s).longValue();
            if (c == double.class || c == Double.class) return Double.valueOf(s);
            if (c == float.class || c == Float.class) return Float.valueOf(s);
            if (c == short.class || c == Short.class) return new BigDecimal(s).shortValue();
            if (c == byte.class || c == Byte.class) return new BigDecimal(s).byteValue();
            if (c == boolean.class || c == Boolean.class) return Boolean.valueOf(s);
            if (c == char.class || c == Character.class) return s.isEmpty() ? null : s.charAt(0);
            if (c == BigDecimal.class) return new BigDecimal(s);
            if (c == BigInteger.class) return new BigInteger(s);
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }
}
