// Stand-in for the Alipay SDK's Date converter (com.alipay.a.a.d): epoch milliseconds to java.util.Date.
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.Date;

public final class d implements i {
    public boolean a(Class<?> c) {
        return Date.class.isAssignableFrom(c);
    }

    public Object a(Object value, Type type) {
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        try {
            return value == null ? null : new Date(Long.parseLong(String.valueOf(value)));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
