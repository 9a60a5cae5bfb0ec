// Stand-in for the Alipay SDK's pass-through converter (com.alipay.a.a.a): a value already of the wanted type
// (a JSON object/array for JSONObject/JSONArray/Object targets) is returned as it is.
package com.alipay.a.a;

import java.lang.reflect.Type;

public final class a implements i {
    public boolean a(Class<?> clazz) {
        return true;
    }

    public Object a(Object value, Type type) {
        return value != org.json.JSONObject.NULL && com.alipay.a.b.a.a(type).isInstance(value) ? value : null;
    }
}
