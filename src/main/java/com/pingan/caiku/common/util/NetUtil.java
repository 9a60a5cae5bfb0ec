/*
 * Sends HTTP GET and POST requests through one shared OkHttp client, either queued with a callback
 * or executed blocking on the caller's thread. Every request is built by buildRequestBuilder,
 * which turns relative paths into absolute ones under the configured base URL and adds the current
 * user's token and the platform as headers. buildUrl separately appends key-value pairs to a URL
 * as a query string.
 */
package com.pingan.caiku.common.util;

import android.support.annotation.NonNull;

import com.garnonia.caiku.common.util.LogUtil;
import com.pingan.caiku.common.app.Config;
import com.pingan.caiku.common.app.UserManager;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络小工具
 */

public class NetUtil {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_PLATFORM = "platform";
    private static LogUtil log = new LogUtil(NetUtil.class.getSimpleName());

    /**
     * One client shared by all calls lets requests reuse its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final UserManager  sUserManager  = UserManager.getInstance();

    public static void getAsyn(String url, Callback callback) {
        Request request = buildRequestBuilder(url)
                .get()
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once, and the callback runs on one of the client's worker threads,
        // not the UI thread.
        call.enqueue(callback);
    }

    public static void postAsyn(String url, RequestBody requestBody, Callback callback) {
        Request request = buildRequestBuilder(url)
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(callback);
    }

    public static Response get(String url) throws IOException{
        Request request = buildRequestBuilder(url)
                .get()
                .build();

        // execute blocks until the response arrives, so this must not run on the Android main
        // thread, and the caller must close the returned Response.
        return client.newCall(request).execute();
    }

    public static Response post(String url, RequestBody requestBody) throws IOException{
        Request request = buildRequestBuilder(url)
                .post(requestBody)
                .build();

        return client.newCall(request).execute();
    }

    private static Request.Builder buildRequestBuilder(String url) {
        // 相对地址补全为基础地址
        if (!url.startsWith("http") && !url.startsWith("ftp")) {
            url = Config.Url.BASE_URL + url;
        }

        // The token is read from UserManager on every request, so a new login applies to the next
        // call.
        return new Request.Builder()
                .addHeader(KEY_TOKEN, sUserManager.getUserInfo().getToken())
                .addHeader(KEY_PLATFORM, Config.PLATFORM)
                .url(url);
    }

    /**
     * 拼接url, 只适用于KeyValue Form Data的接口,
     * 如果是路径拼接格式的url或者JSON格式的接口, 请自行拼装参数
     * @param args 参数,须为偶数个,以K-V-K-V format
     *             如:
     *   NetUtil.buildUrl(Config.Url.GET_BIZ_DETAILS_URL, "bizId", "123", "orderType", "12")
     * @return 拼接好的Url
     */
    public static String buildUrl(@NonNull String url, String... args) {
        // raw only feeds the debug log line below.
        String raw = "";
        if (args != null) {
            for (String s: args) {
                raw += s+",";
            }
        }
        log.d("Url拼接: url=" + url + " ,args = " + raw);
        // A null or empty args array, and an odd count, both return url unchanged.
        if (args == null || args.length <= 0) {
            // do nothing
        } else if (args.length % 2 != 0) {
            log.e("Url拼接: 参数数量不为偶数,将不予拼接,返回原网址! args.length= " + args.length);
        } else {
            // 拼装
            StringBuilder sb = new StringBuilder(url);
            // Example: "a?x=1" with ("b","2") gives "a?x=1&b=2", and "a" with ("b","2","c","3")
            // gives "a?b=2&c=3". Keys and values are appended exactly as given, with no encoding.
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            for (int i = 0; i < args.length; i+=2) {
                sb.append(args[i]).append("=").append(args[i+1]).append("&");
            }
            // Drops the trailing "&" left by the last loop pass.
            if (sb.lastIndexOf("&") == sb.length()-1) {
                sb.deleteCharAt(sb.length()-1);
            }
            url = sb.toString();
            log.d("Url拼接结果: " + url);
        }

        return url;
    }
}
