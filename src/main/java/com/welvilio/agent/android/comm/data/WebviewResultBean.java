/*
 * Describes one WebView page-load measurement whose public fields Gson maps to short JSON keys,
 * and flattens a JSON object with those keys into a positional array of values.
 * getWebViewResultValues reads the scalar keys in KEYS order through ActivityTracker helpers and
 * appends the element table from getWebviewElementArray, so each slot of the result lines up with
 * the KEYS entry at the same index. The element table puts WebviewElementsBean.KEYS first and one
 * value row per element after it, giving a header-plus-rows layout.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONArray;
import com.welvilio.json.JSONException;
import com.welvilio.json.JSONObject;

import java.util.List;

public class WebviewResultBean {
    @SerializedName("st")
    public long mStartTimeUs;

    @SerializedName("et")
    public long mEndTimeUs;

    @SerializedName("ru")
    public String mRequestUrl;

    @SerializedName("wn")
    public String mWebviewName;

    @SerializedName("fp")
    public int mFirstPaintTimeUs;

    @SerializedName("ut")
    public int mUnloadTimeUs;

    @SerializedName("rt")
    public int mRedirectTimeUs;

    @SerializedName("ct")
    public int mCacheTimeUs;

    @SerializedName("dt")
    public int mDnsTimeUs;

    @SerializedName("cti")
    public int mConnectTimeUs;

    @SerializedName("rti")
    public int mRequestTimeUs;

    @SerializedName("rtim")
    public int mResponseTimeUs;

    @SerializedName("dti")
    public int mDomLoadingTimeUs;

    @SerializedName("brt")
    public int mPageRenderingTimeUs;

    @SerializedName("rds")
    public int mResponseDataSize;

    @SerializedName("cc")
    public int mJsErrorCount;

    @SerializedName("we")
    public List mWebViewElements;

    /**
     * Index order is the contract for getWebViewResultValues: slot i of its result holds the value
     * for KEYS[i]. The last key, "we", is read through a literal in getWebviewElementArray, so
     * renaming it means changing both places.
     */
    public static final String[] KEYS = new String[]{
            "st", "et", "ru", "wn", "fp", "ut", "rt", "ct","dt", "cti",
            "rti", "rtim", "dti", "brt", "rds", "cc", "we" };

    /**
     * Builds a 17-slot array of two longs, two strings, twelve ints, then the element table. If
     * any of these calls throws, the catch leaves value unset and null is returned, so a caller
     * gets the whole record or nothing.
     */
    public static Object[] getWebViewResultValues(JSONObject json) {
	Object[] value = null;
	try {
	    value = new Object[] {
		    ActivityTracker.getJsonLong(json, KEYS[0]),
		    ActivityTracker.getJsonLong(json, KEYS[1]),
		    ActivityTracker.getJsonString(json, KEYS[2]),
		    ActivityTracker.getJsonString(json, KEYS[3]),
		    ActivityTracker.getJsonInt(json, KEYS[4]),
		    ActivityTracker.getJsonInt(json, KEYS[5]),
		    ActivityTracker.getJsonInt(json, KEYS[6]),
		    ActivityTracker.getJsonInt(json, KEYS[7]),
		    ActivityTracker.getJsonInt(json, KEYS[8]),
		    ActivityTracker.getJsonInt(json, KEYS[9]),
		    ActivityTracker.getJsonInt(json, KEYS[10]),
		    ActivityTracker.getJsonInt(json, KEYS[11]),
		    ActivityTracker.getJsonInt(json, KEYS[12]),
		    ActivityTracker.getJsonInt(json, KEYS[13]),
		    ActivityTracker.getJsonInt(json, KEYS[14]),
		    ActivityTracker.getJsonInt(json, KEYS[15]),
		    getWebviewElementArray(json)};
	} catch (Exception e) {
	}
	return value;
    }

    /**
     * Example: a "we" array holding three objects yields four entries, the key header followed by
     * three value rows. A missing "we" or an element that is not an object raises JSONException,
     * and the method returns null.
     */
    private static JSONArray getWebviewElementArray(JSONObject json) {
	JSONArray eleArray = null;
	try {
	    JSONArray we = json.getJSONArray("we");
	    eleArray = new JSONArray();
	    eleArray.put(WebviewElementsBean.KEYS);
	    for (int i = 0; i < we.length(); i++) {
		JSONObject wj = we.getJSONObject(i);
		eleArray.put(WebviewElementsBean.getWebViewElementValue(wj));
	    }
	} catch (JSONException e) {
	    // Drops any rows already added so a partly filled table is not returned.
	    eleArray = null;
	}
	return eleArray;
    }

    @Override
    public final String toString() {
	return "WebviewResultBean [StartTimeUs=" + this.mStartTimeUs
		+ ", EndTimeUs=" + this.mEndTimeUs + ", RequestUrl="
		+ this.mRequestUrl + ", WebviewName=" + this.mWebviewName
		+ ", FirstPaintTimeUs=" + this.mFirstPaintTimeUs
		+ ", UnloadTimeUs=" + this.mUnloadTimeUs + ", RedirectTimeUs="
		+ this.mRedirectTimeUs + ", CacheTimeUs=" + this.mCacheTimeUs
		+ ", DnsTimeUs=" + this.mDnsTimeUs + ", ConnectTimeUs="
		+ this.mConnectTimeUs + ", RequestTimeUs="
		+ this.mRequestTimeUs + ", ResponseTimeUs="
		+ this.mResponseTimeUs + ", DomLoadingTimeUs="
		+ this.mDomLoadingTimeUs + ", PageRenderingTimeUs="
		+ this.mPageRenderingTimeUs + ", ResponseDataSize="
		+ this.mResponseDataSize + ", JsErrorCount="
		+ this.mJsErrorCount + ", WebViewElements="
		+ this.mWebViewElements + "]";
    }
}
