package com.valvabex.common.model;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件发给原生的通知：结果（status=success/fail + result）或对话框（标题、内容、按钮及其JS动作）
 */
@Instrumented
public class NotificationPayload {

    public String status;
    public String result;
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String positiveAction;
    public String negativeAction;
    public String webViewId;
    public boolean handleBackKey;
    public boolean overlay;

    public NotificationPayload(String json) {
        JSONObject object;
        try {
            object = JSONObjectInstrumentation.init(json == null ? "{}" : json);
        } catch (JSONException e) {
            e.printStackTrace();
            object = new JSONObject();
        }
        status = object.optString("status");
        result = object.optString("result");
        title = object.optString("title");
        message = object.optString("message");
        positiveText = object.optString("positiveText");
        negativeText = object.optString("negativeText");
        positiveAction = object.optString("positiveAction");
        negativeAction = object.optString("negativeAction");
        webViewId = object.optString("webViewId");
        handleBackKey = object.optBoolean("handleBackKey");
        overlay = object.optBoolean("overlay");
    }
}
