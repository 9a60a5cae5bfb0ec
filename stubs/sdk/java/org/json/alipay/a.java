// Stand-in for the Alipay SDK's relocated org.json JSONArray (org.json.alipay.a): hands on to the served org.json.
package org.json.alipay;

public class a extends org.json.JSONArray {
    public a(String json) throws JSONException {
        super(parse(json));
    }

    private static java.util.Collection<Object> parse(String json) throws JSONException {
        try {
            org.json.JSONArray array = new org.json.JSONArray(json);
            java.util.List<Object> list = new java.util.ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i));
            }
            return list;
        } catch (org.json.JSONException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
