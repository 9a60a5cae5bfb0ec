package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;

/***
 * 线程信息实体类 (类型: 0 主线程, 1 其他线程)
 **/
public class ThreadInfoBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;
    @SerializedName("n")
    public String mName;
    @SerializedName("i")
    public long mId;
    @SerializedName("t")
    public int mType;

    public static final String[] KEYS = new String[]{"st", "et", "n", "i", "t"};

    @Override
    public final String toString() {
        return "ThreadInfoBean [StartTimeUs=" + this.mStartTimeUs + ", EndTimeUs=" + this.mEndTimeUs + ", Name=" + this.mName + ", Id=" + this.mId + ", Type=" + this.mType + "]";
    }

    public static Object[] getThreadInfoValues(JSONObject jResult) {
        Object[] values = null;
        try {
            values = new Object[]{
                    ActivityTracker.getJsonLong(jResult, KEYS[0]),
                    ActivityTracker.getJsonLong(jResult, KEYS[1]),
                    ActivityTracker.getJsonString(jResult, KEYS[2]),
                    ActivityTracker.getJsonLong(jResult, KEYS[3]),
                    ActivityTracker.getJsonInt(jResult, KEYS[4]),};
        } catch (Exception e) {
        }
        return values;
    }
}
