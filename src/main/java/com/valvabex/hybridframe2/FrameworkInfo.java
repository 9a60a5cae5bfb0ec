/*
 * Holds the framework version string and a JSON form of it that is built only once. info is
 * computed in the static initializer from version's value at class load, so reassigning version
 * later does not change info.
 */
package com.valvabex.hybridframe2;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 框架信息
 */
@Instrumented
public class FrameworkInfo {
    public static String version = "20170406";
    /**
     * 框架版本信息（JSON字符串）
     */
    public static final String info;

    static {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("frameworkVersion", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        info = !(jsonObject instanceof JSONObject) ? jsonObject.toString() : JSONObjectInstrumentation
                .toString(jsonObject);
    }


    /**
     * Example: buildUniqueId("2") gives "uniqueID_2"; the parameter shadows the static version
     * field.
     */
    public static String buildUniqueId(String version) {
        return "uniqueID_" + version;
    }
}
