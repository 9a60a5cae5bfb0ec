// Stand-in for the Alipay SDK's relocated org.json (org.json.alipay.JSONException): the SDK jar is not served.
package org.json.alipay;

public class JSONException extends Exception {
    public JSONException(String message) {
        super(message);
    }
}
