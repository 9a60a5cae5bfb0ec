// Stand-in for the Alipay SDK's Map converter (com.alipay.a.a.h): JSON object to a String-keyed Map of the value type.
package com.alipay.a.a;

import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.alipay.JSONException;

public final class h implements i {
    public boolean a(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    @SuppressWarnings("unchecked")
    public Object a(Object value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        if (!(value instanceof org.json.JSONObject)) {
            return null;
        }
        Class<?> raw = com.alipay.a.b.a.a(type);
        Map<String, Object> result = !raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())
                ? (Map<String, Object>) raw.newInstance() : new LinkedHashMap<String, Object>();
        Type valueType = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[1]
                : Object.class;
        org.json.JSONObject object = (org.json.JSONObject) value;
        for (Iterator<String> keys = object.keys(); keys.hasNext();) {
            String key = keys.next();
            result.put(key, e.a(object.opt(key), valueType));
        }
        return result;
    }
}
