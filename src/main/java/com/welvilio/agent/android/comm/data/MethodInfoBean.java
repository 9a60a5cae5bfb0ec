package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;

/***
 * 方法执行信息实体类
 **/
public class MethodInfoBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;
    @SerializedName("n")
    public String mName;
    @SerializedName("ti")
    public long mThreadId;
    @SerializedName("ru")
    public String mRequestUrl;

    public static final String[] KEYS = new String[]{"st", "et", "n", "ti", "ru"};

    @Override
    public final String toString() {
        return "MethodInfoBean [StartTimeUs=" + this.mStartTimeUs + ", EndTimeUs=" + this.mEndTimeUs + ", Name=" + this.mName + ", ThreadId=" + this.mThreadId + ", RequestUrl=" + this.mRequestUrl + "]";
    }

    public static Object[] getMethodInfoValues(JSONObject jResult) {
        Object[] values = null;
        try {
            values = new Object[]{
                    ActivityTracker.getJsonLong(jResult, KEYS[0]),
                    ActivityTracker.getJsonLong(jResult, KEYS[1]),
                    ActivityTracker.getJsonString(jResult, KEYS[2]),
                    ActivityTracker.getJsonLong(jResult, KEYS[3]),
                    ActivityTracker.getJsonString(jResult, KEYS[4]),};
        } catch (Exception e) {
        }
        return values;
    }
}
