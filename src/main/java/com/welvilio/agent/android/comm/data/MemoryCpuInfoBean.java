/*
 * Samples the app's memory and CPU usage from a start time onward. getMemoryCpuInfoValues can also
 * flatten a JSON sample into a three-slot Object array whose positions follow KEYS.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;

/***
 * 记录一段时间内cpu与内存占用信息的实体类
 **/
public class MemoryCpuInfoBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("am")
    public float mAppMemory;
    @SerializedName("ac")
    public float mAppCpu;
    /**
     * Sets the slot order for getMemoryCpuInfoValues: index 0 is the start time, 1 the memory and
     * 2 the CPU value; the keys match the field annotations.
     */
    public static final String[] KEYS = new String[]{"st", "am", "ac"};

    @Override
    public final String toString() {
        return "MemoryCpuInfoBean [StartTimeUs=" + this.mStartTimeUs + ", AppMemory=" + this.mAppMemory + ", AppCpu=" + this.mAppCpu + "]";
    }

    public static Object[] getMemoryCpuInfoValues(JSONObject jResult) {
        Object[] values = null;
        try {
            // Reads one long and two floats by key through ActivityTracker helpers; what those
            // helpers return for a missing key is up to them.
            values = new Object[]{
                    ActivityTracker.getJsonLong(jResult, KEYS[0]),
                    ActivityTracker.getJsonFloat(jResult, KEYS[1]),
                    ActivityTracker.getJsonFloat(jResult, KEYS[2]),};
        } catch (Exception e) {
        }
        // Stays null if any lookup throws, because the catch block drops the exception without
        // logging, so callers must check for null.
        return values;
    }
}
