// Stand-in for the Alipay SDK's JSON converter interface (com.alipay.a.a.i), used by e's converter chain.
package com.alipay.a.a;

import java.lang.reflect.Type;

import org.json.alipay.JSONException;

public interface i {
    /** True when this converter builds objects of the given class. */
    boolean a(Class<?> clazz);

    /** The JSON value (org.json object/array or plain value) converted to the type, or null if it can't. */
    Object a(Object value, Type type) throws IllegalAccessException, InstantiationException, JSONException;
}
