package com.welvilio.agent.android.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A JavaScript error reported by the page through welvilioJsBridge.javascriptError, on its way to WebviewMonitor.
 */
public final class WebviewJsErrorBean implements Parcelable {
    public static final Parcelable.Creator CREATOR = new WebviewJsErrorCreator();

    private final String errorMsg;
    private final String fileName;
    private final String lineNumber;
    private final String col;
    private final String allStack;
    private final String href;
    private final long crashStartTimeMs;
    private final String userAgent;
    private final String webViewName;

    public WebviewJsErrorBean(String errorMsg, String fileName, String lineNumber, String col, String allStack,
                              String href, long crashStartTimeMs, String userAgent, String webViewName) {
        this.errorMsg = errorMsg;
        this.fileName = fileName;
        this.lineNumber = lineNumber;
        this.col = col;
        this.allStack = allStack;
        this.href = href;
        this.crashStartTimeMs = crashStartTimeMs;
        this.userAgent = userAgent;
        this.webViewName = webViewName;
    }

    WebviewJsErrorBean(Parcel parcel, byte marker) {
        this(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readLong(), parcel.readString(), parcel.readString());
    }

    /** Caused by: the error message. */
    public final String a() {
        return errorMsg;
    }

    /** The page URL. */
    public final String b() {
        return href;
    }

    /** The error dump: the JS stack. */
    public final String c() {
        return allStack;
    }

    /** When the error happened (ms). */
    public final long d() {
        return crashStartTimeMs;
    }

    public final String e() {
        return userAgent;
    }

    public final String f() {
        return webViewName;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(errorMsg);
        parcel.writeString(fileName);
        parcel.writeString(lineNumber);
        parcel.writeString(col);
        parcel.writeString(allStack);
        parcel.writeString(href);
        parcel.writeLong(crashStartTimeMs);
        parcel.writeString(userAgent);
        parcel.writeString(webViewName);
    }

    @Override
    public final String toString() {
        return "WebviewJsErrorBean [errorMsg=" + errorMsg + ", file=" + fileName + ":" + lineNumber + ":" + col
                + ", href=" + href + ", time=" + crashStartTimeMs + ", webView=" + webViewName + "]";
    }
}
