// Stand-in for the Alipay SDK's enum converter (com.alipay.a.a.k): constant name to enum value.
package com.alipay.a.a;

import java.lang.reflect.Type;

public final class k implements i {
    public boolean a(Class<?> clazz) {
        return clazz.isEnum();
    }

    public Object a(Object value, Type type) {
        if (value == null) {
            return null;
        }
        for (Object constant : com.alipay.a.b.a.a(type).getEnumConstants()) {
            if (((Enum<?>) constant).name().equals(String.valueOf(value))) {
                return constant;
            }
        }
        return null;
    }
}
