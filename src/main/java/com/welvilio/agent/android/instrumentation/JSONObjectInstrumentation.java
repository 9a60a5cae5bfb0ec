package com.welvilio.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for new JSONObject(String) and JSONObject.toString(): same result, timed as a method of the interaction.
 */
public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {
    }

    public static JSONObject init(String json) throws JSONException {
        String interactId = MethodTrace.enter("JSONObject#<init>");
        try {
            return new JSONObject(json);
        } finally {
            MethodTrace.exit(interactId, "JSONObject#<init>");
        }
    }

    public static String toString(JSONObject jsonObject) {
        String interactId = MethodTrace.enter("JSONObject#toString");
        try {
            return jsonObject.toString();
        } finally {
            MethodTrace.exit(interactId, "JSONObject#toString");
        }
    }
}
