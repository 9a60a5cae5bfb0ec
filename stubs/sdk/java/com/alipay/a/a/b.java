// Stand-in for the Alipay SDK's array converter (com.alipay.a.a.b): JSON array to a Java array of the component type.
package com.alipay.a.a;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import org.json.alipay.JSONException;

public final class b implements i {
    public boolean a(Class<?> clazz) {
        return clazz.isArray();
    }

    public Object a(Object value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        if (!(value instanceof org.json.JSONArray)) {
            return null;
        }
        Type component = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType()
                : com.alipay.a.b.a.a(type).getComponentType();
        org.json.JSONArray array = (org.json.JSONArray) value;
        Object result = Array.newInstance(com.alipay.a.b.a.a(component), array.length());
        for (int n = 0; n < array.length(); n++) {
            Object item = e.a(array.opt(n), component);
            if (item != null) {
                Array.set(result, n, item);
            }
        }
        return result;
    }
}
