package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 自定义页面(操作)数据实体类
 **/
public class ActionActivityBean {
    @SerializedName("ai")
    public String mActivityId;
    @SerializedName("an")
    public String mActivityName;
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;

    @Override
    public final String toString() {
        return "ActionActivityBean [ActivityId=" + this.mActivityId + ", ActivityName=" + this.mActivityName + ", StartTimeUs=" + this.mStartTimeUs + ", EndTimeUs=" + this.mEndTimeUs + "]";
    }
}
