/*
 * Builds signed JSON requests for the auth service, posts them over the shared HTTP client from
 * SdkContext, and returns the raw response text. Account data is cached in the "AccountManager"
 * preferences under the key mid plus ConfigManager.merchantNo. The appInfo string that saveAccount
 * stores there is what refreshAccessToken later reads back as the refresh token, so a save must
 * come first for the cached path to find anything. Each request method signs its source through
 * DataMaker and posts to ConfigManager.getAllUrl(). A non-2xx code or an IO failure is reported to
 * Analytics under an event name specific to that method. execute() blocks the calling thread until
 * the server answers.
 */
package com.valvabex.pluginboard.portals;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.garnonia.caiku.common.util.DeviceInfoUtil;
import com.valvabex.hybridframe.util.Analytics;
import com.valvabex.hybridframe_support.ConfigManager;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
class AuthRequester {
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance() as the
     * only way to reach it.
     */
    private static final AuthRequester instance = new AuthRequester();
    private String sessionToken;

    private AuthRequester() {
    }

    public static AuthRequester getInstance() {
        return instance;
    }

    /**
     * 保存用户身份信息, 以 mid + 商户号 为键缓存在 SharedPreferences 中
     *
     * @param ctx       用于获取 SharedPreferences
     * @param appInfo   要缓存的数据
     * @param loginInfo 含有 mid 的 json 文本
     */
    void saveAccount(Activity ctx, String appInfo, String loginInfo) {
        // mid stays null when loginInfo is empty or not valid JSON. optString returns "" when the
        // key is missing. In all of these cases the isEmpty check below skips the write.
        String mid = null;
        if (!TextUtils.isEmpty(loginInfo)) {
            JSONObject loginJo;
            try {
                loginJo = JSONObjectInstrumentation.init(loginInfo);
                mid = loginJo.optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(mid)) {
            // Key example: mid "123" with merchantNo "M01" gives "123M01". An existing entry under
            // that key is overwritten. apply() updates the in-memory copy at once, so a later read
            // in the same process sees the new value.
            ctx.getSharedPreferences("AccountManager", Context.MODE_PRIVATE)
                    .edit()
                    .putString(mid + ConfigManager.merchantNo, appInfo)
                    .apply();
        }
    }

    void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * 使用缓存或用户信息中的 refreshToken 换取 accessToken
     *
     * @return 服务器返回的文本数据, 无 refreshToken 或请求异常时为空串
     */
    public String refreshAccessToken(Activity ctx, String signSource, String userInfo, String infoBody, boolean checkRelFlag) {
        // First source of the refresh token: the mid taken from infoBody selects the entry that
        // saveAccount cached.
        String mid = null;
        if (!TextUtils.isEmpty(infoBody)) {
            JSONObject infoJo = null;
            try {
                infoJo = JSONObjectInstrumentation.init(infoBody);
                mid = infoJo.optString("mid");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        String refreshToken = null;
        if (!TextUtils.isEmpty(mid)) {
            refreshToken = ctx.getSharedPreferences("AccountManager", Context.MODE_PRIVATE)
                    .getString(mid + ConfigManager.merchantNo, null);
        }
        // Second source: when userInfo has canChangeUser equal to "01" (case-insensitive), its
        // refreshToken replaces the cached one. If that field is missing, the token becomes an
        // empty string. Any other value, or a missing flag that defaults to "00", keeps the cached
        // token.
        if (!TextUtils.isEmpty(userInfo)) {
            JSONObject userJo = null;
            try {
                userJo = JSONObjectInstrumentation.init(userInfo);
                //用户是否可以切换
                String canChangeUser = userJo.optString("canChangeUser", "00");
                if ("01".equalsIgnoreCase(canChangeUser)) {
                    refreshToken = userJo.optString("refreshToken");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With no token from either source, no request is sent and the method falls through to
        // return an empty string.
        if (!TextUtils.isEmpty(refreshToken)) {
            String signData = DataMaker.getInstance().getSignature(signSource);//获取服务器签名数据

            // A failed put is only logged, so the request can still go out with fewer fields.
            JSONObject jo = new JSONObject();
            try {
                jo.put("serviceCode", "exchange_token");
                jo.put("grantType", "refresh_token");
                jo.put("signData", signData);
                jo.put("refreshToken", refreshToken);
                jo.put("checkRelFlag", checkRelFlag);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The body is serialized through the instrumentation helper and sent as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jo instanceof JSONObject) ? jo.toString() : JSONObjectInstrumentation.toString(jo));
            Request request = new Request.Builder()
                    .url(ConfigManager.getAllUrl())
                    .post(body)
                    .build();
            try {
                // A non-2xx status is reported to Analytics, but the body text is still returned.
                // Callers must therefore check the content rather than expect an empty string on
                // failure.
                Response response = SdkContext.getInstance().getHttpClient().newCall(request).execute();
                if (!response.isSuccessful()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("url", request.url().toString());
                    params.put("params", "serviceCode=" + jo.optString("serviceCode") + ", checkRelFlag=" + checkRelFlag);
                    params.put("code", String.valueOf(response.code()));
                    Analytics.onEvent("failed_getAccessToken", 0L, 0L, params, "sdk_spileboard");
                }
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                HashMap<String, String> params = new HashMap<>();
                params.put("url", request.url().toString());
                params.put("params", "serviceCode=" + jo.optString("serviceCode") + ", checkRelFlag=" + checkRelFlag);
                params.put("errorMsg", e.toString());
                Analytics.onEvent("failed_getAccessToken", 0L, 0L, params, "sdk_spileboard");
            }
        }
        return "";
    }

    /**
     * 商户授权
     *
     * @param ctx          current activity
     * @param signSource   用于生成签名的源数据
     * @param businessData 业务数据
     * @return 服务器返回的文本数据, 请求异常时为空串
     */
    public String authMerchant(Activity ctx, String signSource, String businessData, boolean checkRelFlag) {
        // Unlike the refresh path, this request always goes out. It carries the device id,
        // platform and SDK version along with the business data. A failed put is logged and does
        // not stop the send.
        String signData = DataMaker.getInstance().getSignature(signSource);

        JSONObject jo = new JSONObject();
        try {
            jo.put("serviceCode", "auth_merchant");
            jo.put("deviceId", DeviceInfoUtil.getDeviceId(ctx));
            jo.put("platform", "android");
            jo.put("version", Portals.getSdkVersion(ctx));
            jo.put("businessData", businessData);
            jo.put("signData", signData);//签名
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jo instanceof JSONObject) ? jo.toString() : JSONObjectInstrumentation.toString(jo));
        Request request = new Request.Builder()
                .url(ConfigManager.getAllUrl())
                .post(body)
                .build();
        try {
            // Failures are reported as failed_getNidToken. A non-2xx body is still returned; only
            // an IOException yields the empty string.
            Response response = SdkContext.getInstance().getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", request.url().toString());
                params.put("params", "serviceCode=" + jo.optString("serviceCode"));
                params.put("code", String.valueOf(response.code()));
                Analytics.onEvent("failed_getNidToken", 0L, 0L, params, "sdk_spileboard");
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, String> params = new HashMap<>();
            params.put("url", request.url().toString());
            params.put("params", "serviceCode=" + jo.optString("serviceCode"));
            params.put("errorMsg", e.toString());
            Analytics.onEvent("failed_getNidToken", 0L, 0L, params, "sdk_spileboard");
            return "";
        }
    }


    /**
     * 根据账户关系换取 token
     *
     * @param ctx          context
     * @param signSource   用于生成签名的源数据
     * @param businessData 业务数据
     * @return 服务器返回的文本数据, 请求异常时为空串
     */
    public String exchangeTokenByAccRelation(Context ctx, String signSource, String businessData, boolean checkRelFlag) {
        // Needs only a Context, for the device id. The body carries checkRelFlag and the business
        // data but no platform or version.
        String signData = DataMaker.getInstance().getSignature(signSource);
        JSONObject jo = new JSONObject();
        try {
            jo.put("serviceCode", "oauth_token_exchange_token_new");
            jo.put("deviceId", DeviceInfoUtil.getDeviceId(ctx));
            jo.put("checkRelFlag", checkRelFlag);
            jo.put("businessData", businessData);
            jo.put("signData", signData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jo instanceof JSONObject) ? jo.toString() : JSONObjectInstrumentation.toString(jo));
        Request request = new Request.Builder()
                .url(ConfigManager.getAllUrl())
                .post(body)
                .build();
        try {
            // Same send-and-report pattern as authMerchant, logged under
            // failed_getAccessTokenByAccRelation, and checkRelFlag is included in the reported
            // params.
            Response response = SdkContext.getInstance().getHttpClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url", request.url().toString());
                params.put("params", "serviceCode=" + jo.optString("serviceCode") + ", checkRelFlag=" + checkRelFlag);
                params.put("code", String.valueOf(response.code()));
                Analytics.onEvent("failed_getAccessTokenByAccRelation", 0L, 0L, params, "sdk_spileboard");
            }
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
            HashMap<String, String> params = new HashMap<>();
            params.put("url", request.url().toString());
            params.put("params", "serviceCode=" + jo.optString("serviceCode") + ", checkRelFlag=" + checkRelFlag);
            params.put("errorMsg", e.toString());
            Analytics.onEvent("failed_getAccessTokenByAccRelation", 0L, 0L, params, "sdk_spileboard");
            return "";
        }
    }

}
