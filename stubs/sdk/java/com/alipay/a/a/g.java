// Stand-in for the Alipay SDK's bean converter (com.alipay.a.a.g): JSON object to a new instance of the class,
// each declared non-static field (superclasses included) filled from the key of the same name.
package com.alipay.a.a;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;

import org.json.alipay.JSONException;

public final class g implements i {
    public boolean a(Class<?> clazz) {
        return !clazz.isInterface() && !Modifier.isAbstract(clazz.getModifiers());
    }

    public Object a(Object value, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        if (!(value instanceof org.json.JSONObject)) {
            return null;
        }
        org.json.JSONObject object = (org.json.JSONObject) value;
        Object bean = com.alipay.a.b.a.a(type).newInstance();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        || !object.has(field.getName())) {
                    continue;
                }
                Object fieldValue = e.a(object.opt(field.getName()), field.getGenericType());
                if (fieldValue != null) {
                    field.setAccessible(true);
                    field.set(bean, fieldValue);
                }
            }
        }
        return bean;
    }
}
