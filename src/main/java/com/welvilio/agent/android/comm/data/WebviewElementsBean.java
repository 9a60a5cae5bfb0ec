/*
 * Describes one element loaded inside a WebView by its start and end times, URL, MIME type and
 * size. getWebViewElementValue flattens a JSON record into a five-slot Object array ordered like
 * KEYS.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;

/***
 * Webview 元素加载数据实体类
 **/

public class WebviewElementsBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;
    @SerializedName("ru")
    public String mRequestUrl;
    @SerializedName("mt")
    public String mMimeType;
    @SerializedName("es")
    public long mElementSize;
    /**
     * Sets the slot order for getWebViewElementValue: 0 and 1 are the start and end times, 2 the
     * URL, 3 the MIME type and 4 the element size.
     */
    public static final String[] KEYS = new String[]{"st", "et", "ru", "mt", "es"};

    @Override
    public final String toString() {
        return "WebviewElements [StartTimeUs=" + this.mStartTimeUs + ", EndTimeUs=" + this.mEndTimeUs + ", RequestUrl=" + this.mRequestUrl + ", MimeType=" + this.mMimeType + ", ElementSize=" + this.mElementSize + "]";
    }

    /**
     * Unlike the parsers in MemoryCpuInfoBean and NetResultBean, this has no try block, so any
     * exception from the ActivityTracker lookups reaches the caller instead of turning into null.
     * Slots 0, 1 and 4 are read as longs and slots 2 and 3 as strings.
     */
    public static Object[] getWebViewElementValue(JSONObject jResult) {
        return new Object[]{
                ActivityTracker.getJsonLong(jResult, KEYS[0]),
                ActivityTracker.getJsonLong(jResult, KEYS[1]),
                ActivityTracker.getJsonString(jResult, KEYS[2]),
                ActivityTracker.getJsonString(jResult, KEYS[3]),
                ActivityTracker.getJsonLong(jResult, KEYS[4]),
        };
    }
}
