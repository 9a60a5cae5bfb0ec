/*
 * Static wrappers that take the receiver as _this, for OkHttp 2 clients, OkHttp 3 clients,
 * OkUrlFactory and Retrofit 2 calls. Each records the request URL with InteractCollector under a
 * label naming the library and method. It then performs the same call on the receiver and returns
 * its result. The URL is recorded before the call, so it is logged even if the call then throws.
 */
package com.welvilio.agent.android.instrumentation;

import com.welvilio.interact.InteractCollector;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Request;

import java.net.HttpURLConnection;
import java.net.URL;

import retrofit2.Call;
import retrofit2.Callback;

public class OkHttpInstrumentation {
    public static com.squareup.okhttp.Call newCall(OkHttpClient _this, Request request) {
        InteractCollector.recordUrlInteract(null, "okhttp/newCall", request.url());
        return _this.newCall(request);
    }

    public static okhttp3.Call newCall3(okhttp3.OkHttpClient _this, okhttp3.Request request) {
        // OkHttp 3 requests hold an HttpUrl, so url() converts it to a java.net.URL for the
        // recorder.
        InteractCollector.recordUrlInteract(null,  "okhttp3/newCall", request.url().url());
        return _this.newCall(request);
    }

    public static HttpURLConnection open(OkUrlFactory _this, URL url) {
        InteractCollector.recordUrlInteract(null,  "okhttp-urlconnection/open", url);
        return _this.open(url);
    }

    public  static void  enqueue(Call _this, Callback responseCallback) {
        // The Retrofit call's underlying OkHttp 3 request supplies the URL before the callback is
        // queued.
        InteractCollector.recordUrlInteract(null,  "retrofit2/enqueue", _this.request().url().url());
        _this.enqueue(responseCallback);
    }
}
