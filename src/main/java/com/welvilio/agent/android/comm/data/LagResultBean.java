/*
 * Describes one lag episode as a frame count and its start time, under keys "f" and "st"; toString
 * formats both for logs.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 卡顿时长实体类
 * **/

public class LagResultBean {
    @SerializedName("f")
    public int mFrameCount;
    @SerializedName("st")
    public long mStartTime;

    @Override
    public final String toString() {
        return "LagResultBean [FrameCount=" + this.mFrameCount + ", StartTime=" + this.mStartTime + "]";
    }
}
