/*
 * Records one page visit as start, end and launch times plus the activity name, under keys "st",
 * "et", "an" and "lt"; nothing here checks that the end time follows the start or bounds the
 * launch time.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 页面调用数据信息实体类
 * **/

public class ActivityResultBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;
    @SerializedName("an")
    public String mActivityName;
    @SerializedName("lt")
    public long mLaunchTimeUs;


    @Override
    public final String toString() {
        return "ActivityResultBean [StartTimeUs=" + this.mStartTimeUs + ", EndTimeUs=" + this.mEndTimeUs + ", ActivityName=" + this.mActivityName + ", LaunchTimeUs=" + this.mLaunchTimeUs + "]";
    }

}
