// Stand-in for the Alipay SDK's Collection converter (com.alipay.a.a.c): JSON array to List/Set of the element type.
package com.alipay.a.a;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.alipay.JSONException;

public final class c implements i {
    public boolean a(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings("unchecked")
    public Object a(Object value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        if (!(value instanceof org.json.JSONArray)) {
            return null;
        }
        Class<?> raw = com.alipay.a.b.a.a(type);
        Collection<Object> result;
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            result = (Collection<Object>) raw.newInstance();
        } else if (Set.class.isAssignableFrom(raw)) {
            result = new LinkedHashSet<Object>();
        } else {
            result = new ArrayList<Object>();
        }
        Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0]
                : Object.class;
        org.json.JSONArray array = (org.json.JSONArray) value;
        for (int n = 0; n < array.length(); n++) {
            result.add(e.a(array.opt(n), element));
        }
        return result;
    }
}
