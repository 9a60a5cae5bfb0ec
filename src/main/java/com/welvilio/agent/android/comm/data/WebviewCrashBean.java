/*
 * Records a WebView crash: its start time, the page URL, the WebView name, the error dump, type
 * and cause, and the user agent. Each is a plain field under a short JSON key, and toString prints
 * every field for logging.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * Webview Crash日志数据实体类
 **/
public class WebviewCrashBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("ru")
    public String mRequestUrl;
    @SerializedName("wn")
    public String mWebviewName;
    @SerializedName("ed")
    public String mErrorDump;
    /**
     * Here key "en" holds the error type, while in CrashLogBean the same key holds the error name.
     */
    @SerializedName("en")
    public String mErrorType;
    @SerializedName("cb")
    public String mCausedBy;
    @SerializedName("ua")
    public String mUserAgent;

    @Override
    public final String toString() {
        return "WebviewCrashBean [StartTime=" + this.mStartTimeUs + ", RequestUrl=" + this.mRequestUrl + ", WebviewName=" + this.mWebviewName + ", ErrorDump=" + this.mErrorDump + ", ErrorType=" + this.mErrorType + ", CausedBy=" + this.mCausedBy + ", UserAgent=" + this.mUserAgent + "]";
    }
}
