/*
 * Converts JSON text or an already-parsed value into an object of a requested Type by trying a
 * fixed chain of converters. The string overload trims the input, wraps text framed by [ ] in
 * org.json.alipay.a and text framed by { } in org.json.alipay.b, and passes other text through as
 * is; null or empty input yields null. The object overload asks each converter in list order
 * whether it accepts the value com.alipay.a.b.a.a derives from the type and returns the first
 * non-null conversion, or null if none gives one.
 */
package com.alipay.a.a;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.alipay.JSONException;

public final class e
{

    public static final Object a(String s, Type type)
        throws IllegalAccessException, InstantiationException, JSONException
    {
        Object obj = null;
        if(s != null && s.length() != 0)
        {
            s = s.trim();
            // Both ends are checked after trimming, so " [1,2] " matches but "[1,2] x" falls
            // through to the plain-object case.
            if(s.startsWith("[") && s.endsWith("]"))
                return a(new org.json.alipay.a(s), type);
            else
            if(s.startsWith("{") && s.endsWith("}"))
                return a(new org.json.alipay.b(s), type);
            else
                return a((Object) s, type);
        }
        return obj;
    }

    public static final <T> T a(Object obj, Type type)
        throws IllegalAccessException, InstantiationException, JSONException
    {
        Object result = null;
        Iterator<i> iterator = a_3.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            i converter = iterator.next();
            if(converter.a(com.alipay.a.b.a.a(type)))
            {
                result = converter.a(obj, type);
                // A converter that accepts the type but returns null lets the converters after it
                // try.
                if(result != null)
                    break;
            }
        } while(true);
        return (T) result;
    }

    /**
     * Order matters here: the first converter that accepts the type and returns non-null wins, so
     * l is tried before g.
     */
    static List<i> a_3;

    static 
    {
        a_3 = new ArrayList<>();
        a_3.add(new l());
        a_3.add(new d());
        a_3.add(new c());
        a_3.add(new h());
        a_3.add(new k());
        a_3.add(new b());
        a_3.add(new a());
        a_3.add(new g());
    }
}
