/*
 * Describes one session event by its id, name, key-value text and start time, with the device's
 * network state nested under "nsi". toString labels the id and name simply as Id and Name.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 会话信息数据实体类
 **/

public class SessionBean {
    @SerializedName("si")
    public String mEventId;
    @SerializedName("sn")
    public String mEventName;
    @SerializedName("kv")
    public String mKeyValue;
    @SerializedName("ct")
    public long mEventStartTimeUs;
    @SerializedName("nsi")
    public NetStateInfoBean mDeviceNetStateInfo;

    @Override
    public final String toString() {
        return "SessionBean [Id=" + this.mEventId + ", Name=" + this.mEventName + ", mKeyValue=" + mKeyValue + ", StartTimeUs=" + this.mEventStartTimeUs + ", DeviceNetStateInfo=" + this.mDeviceNetStateInfo + "]";
    }
}
