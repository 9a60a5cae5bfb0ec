// Stand-in for the Alipay SDK's relocated org.json JSONObject (org.json.alipay.b): hands on to the served org.json.
package org.json.alipay;

public class b extends org.json.JSONObject {
    public b(String json) throws JSONException {
        super(parse(json));
    }

    private static java.util.Map<String, Object> parse(String json) throws JSONException {
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            java.util.Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext();) {
                String key = keys.next();
                map.put(key, object.get(key));
            }
            return map;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
