/*
 * Runs a host permission check as a Task2 whose outcome is a Result<Void>. The check succeeds
 * without any work for one specific host package, or when PluginBoardChecker reports checking as
 * disabled. Otherwise, a success timestamp kept in the default preferences lets calls pass without
 * the network for one hour. After that window it posts a signed auth_plugin_module request. An
 * rCode of "1000" records the time and succeeds. Transport and parsing problems fail with code 0,
 * and a server rejection fails with code 1 carrying rMemo.
 */
package com.valvabex.pluginboard.portals;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.valvabex.hybridframe.util.Logger;
import com.valvabex.hybridframe2.FailureMessages;
import com.valvabex.hybridframe2.task.Result;
import com.valvabex.hybridframe2.task.Task2;
import com.valvabex.hybridframe_support.ConfigManager;
import com.valvabex.pluginboard.PluginBoardChecker;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
class PermissionCheckTask extends Task2 {

    private String signSource;//用于获取服务器签名的源数据
    private String businessData;

    PermissionCheckTask(String signSource, String businessData) {
        // Passes an empty Void array to the Task2 constructor.
        super(new Void[0]);
        this.signSource = signSource;
        this.businessData = businessData;
    }

    @Override
    public Object execute(Object input) {
        // Only null can pass the cast to Void.
        return checkPermission((Void) input);
    }

    public Result<Void> checkPermission(Void input) {
        Result<Void> result;
        // SdkContext.init must have run first; otherwise getApplication() returns null and
        // getPackageName() throws.
        Context ctx = SdkContext.getInstance().getApplication();
        if ("com.garnonia.zhifu.wallet.activity".equals(ctx.getPackageName())) {
            result = Result.success(null);
        } else if (!PluginBoardChecker.isPermissionCheckEnabled()) {
            result = Result.success(null);//插件宿主验签开关false
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            // The default of 0 means no recorded success, which always forces a server check.
            long cacheTimestamp = preferences.getLong("sp_permission_guard", 0);
            // The window is 3,600,000 ms. A success stored at time T lets calls pass until T plus
            // one hour. The int product fits easily before it is widened to long.
            if (cacheTimestamp + 1000 * 60 * 60 > System.currentTimeMillis()) {
                result = Result.success(null);//在有效期内
            } else {
                String signData = DataMaker.getInstance().getSignature(signSource);//获取服务器签名数据

                JSONObject jo = new JSONObject();
                try {
                    jo.put("serviceCode", "auth_plugin_module");
                    // The device id is the value SdkContext.init stored, not one read again here.
                    jo.put("deviceId", SdkContext.getInstance().get(SdkContext.KEY_DEVICE_ID));
                    jo.put("platform", "android");
                    jo.put("version", Portals.getSdkVersion(ctx));
                    jo.put("signData", signData);
                    jo.put("businessData", businessData);
                } catch (JSONException e) {
                    // Unlike AuthRequester, a JSON build error aborts here with failure code 0 and
                    // nothing is sent.
                    return Result.failure(0, e.getMessage());
                }

                OkHttpClient client = SdkContext.getInstance().getHttpClient();
                RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jo instanceof JSONObject) ? jo.toString() : JSONObjectInstrumentation.toString(jo));

                String url = ConfigManager.getAllUrl();
                Logger.debug("PermissionChecker", "url=" + url);
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();

                Response response;
                try {
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    e.printStackTrace();
                    return Result.failure(0, e.getMessage());
                }

                if (!response.isSuccessful()) {
                    // The body is closed because it is never read on this branch.
                    response.body().close();
                    result = Result.failure(0, FailureMessages.responseMessage("check permission", request.url(), response));
                } else {
                    String body1;
                    try {
                        body1 = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return Result.failure(0, FailureMessages.exceptionMessage("read string", e));
                    }

                    JSONObject jo1;
                    try {
                        jo1 = JSONObjectInstrumentation.init(body1);
                        // Only the rCode string "1000" counts as success and refreshes the
                        // timestamp. Other codes fail with code 1 and leave the cache as it was,
                        // so the next call checks again.
                        if ("1000".equals(jo1.optString("rCode"))) {
                            preferences.edit().putLong("sp_permission_guard", System.currentTimeMillis()).apply();
                            result = Result.success(null);//验签成功
                        } else {
                            result = Result.failure(1, jo1.optString("rMemo"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON fails with code 0, and the message carries the raw body
                        // text.
                        result = Result.failure(0, FailureMessages.exceptionDetailMessage("parse string", body1, e));
                    }
                }
            }
        }
        return result;

    }
}
