package com.welvilio.agent.android.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The navigation timing of a page reported through welvilioJsBridge.logView, on its way to WebviewMonitor.
 */
public final class WebviewPageBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WebviewPageCreator();

    private final long startMs;
    private final long endMs;
    private final String requestUrl;
    private final String firstPaint;
    private final String unload;
    private final String redirect;
    private final String cache;
    private final String dns;
    private final String connect;
    private final String request;
    private final String response;
    private final String domLoad;
    private final String browserRender;
    private final long endTimeBackMs;
    private final long domContentLoadedEventEndMs;
    private final String userAgent;
    private final String responseData;
    private final String webViewName;

    public WebviewPageBean(long startMs, long endMs, String requestUrl, String firstPaint, String unload,
                           String redirect, String cache, String dns, String connect, String request,
                           String response, String domLoad, String browserRender, long endTimeBackMs,
                           long domContentLoadedEventEndMs, String userAgent, String responseData,
                           String webViewName) {
        this.startMs = startMs;
        this.endMs = endMs;
        this.requestUrl = requestUrl;
        this.firstPaint = firstPaint;
        this.unload = unload;
        this.redirect = redirect;
        this.cache = cache;
        this.dns = dns;
        this.connect = connect;
        this.request = request;
        this.response = response;
        this.domLoad = domLoad;
        this.browserRender = browserRender;
        this.endTimeBackMs = endTimeBackMs;
        this.domContentLoadedEventEndMs = domContentLoadedEventEndMs;
        this.userAgent = userAgent;
        this.responseData = responseData;
        this.webViewName = webViewName;
    }

    WebviewPageBean(Parcel p, byte marker) {
        this(p.readLong(), p.readLong(), p.readString(), p.readString(), p.readString(), p.readString(),
                p.readString(), p.readString(), p.readString(), p.readString(), p.readString(), p.readString(),
                p.readString(), p.readLong(), p.readLong(), p.readString(), p.readString(), p.readString());
    }

    public final long a() {
        return startMs;
    }

    public final long b() {
        return endMs;
    }

    public final String c() {
        return requestUrl;
    }

    public final String d() {
        return firstPaint;
    }

    public final String e() {
        return unload;
    }

    public final String f() {
        return redirect;
    }

    public final String g() {
        return cache;
    }

    public final String h() {
        return dns;
    }

    public final String i() {
        return connect;
    }

    public final String j() {
        return request;
    }

    public final String k() {
        return response;
    }

    public final String l() {
        return domLoad;
    }

    public final String m() {
        return browserRender;
    }

    public final long n() {
        return endTimeBackMs;
    }

    public final long o() {
        return domContentLoadedEventEndMs;
    }

    public final String p() {
        return webViewName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel p, int flags) {
        p.writeLong(startMs);
        p.writeLong(endMs);
        p.writeString(requestUrl);
        p.writeString(firstPaint);
        p.writeString(unload);
        p.writeString(redirect);
        p.writeString(cache);
        p.writeString(dns);
        p.writeString(connect);
        p.writeString(request);
        p.writeString(response);
        p.writeString(domLoad);
        p.writeString(browserRender);
        p.writeLong(endTimeBackMs);
        p.writeLong(domContentLoadedEventEndMs);
        p.writeString(userAgent);
        p.writeString(responseData);
        p.writeString(webViewName);
    }
}
