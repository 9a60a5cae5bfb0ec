package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 设备状态数据实体类
 **/
public class DeviceStateInfoBean {
    @SerializedName("la")
    public double mLatitude;
    @SerializedName("lo")
    public double mLongitude;
    @SerializedName("gio")
    public boolean mGpsIsOpen;
    @SerializedName("mi")
    public String mMemberId;
    @SerializedName("kv")
    public String mKeyValue;
    @SerializedName("o")
    public int mOrientation;
    @SerializedName("olo")
    public boolean mOrientationLockOpen;
    @SerializedName("us")
    public long mUsableStorage;
    @SerializedName("sum")
    public long mSystemUsableMemory;
    @SerializedName("b")
    public int mBattery;
    @SerializedName("aum")
    public float mAppUsedMemory;
    @SerializedName("auc")
    public float mAppUsedCpu;
    @SerializedName("suc")
    public float mSystemUsedCpu;

    @Override
    public final String toString() {
        return "DeviceStateInfoBean [Latitude=" + this.mLatitude + ", Longitude=" + this.mLongitude + ", GpsIsOpen=" + this.mGpsIsOpen + ", MemberId=" + this.mMemberId + ", KeyValue=" + this.mKeyValue + ", Orientation=" + this.mOrientation + ", OrientationLockOpen=" + this.mOrientationLockOpen + ", UsableStorage=" + this.mUsableStorage + ", SystemUsableMemory=" + this.mSystemUsableMemory + ", Battery=" + this.mBattery + ", AppUsedMemory=" + this.mAppUsedMemory + ", AppUsedCpu=" + this.mAppUsedCpu + ", SystemUsedCpu=" + this.mSystemUsedCpu + "]";
    }
}
