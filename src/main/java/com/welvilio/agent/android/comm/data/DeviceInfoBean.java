package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 设备信息数据实体类
 **/
public class DeviceInfoBean {
    @SerializedName("ov")
    public String mOsVersion;
    @SerializedName("av")
    public String mAppVersion;
    @SerializedName("ci")
    public String mChannelId;
    @SerializedName("bn")
    public String mBrandName;
    @SerializedName("di")
    public String mDeviceId;
    @SerializedName("m")
    public String mModel;
    @SerializedName("cm")
    public String mCpuModel;
    @SerializedName("cis")
    public String mCpuInstructionSet;
    @SerializedName("ch")
    public String mCpuHardware;
    @SerializedName("ir")
    public boolean mIsRoot;
    @SerializedName("ds")
    public String mDisplaySize;
    @SerializedName("l")
    public String mLanguage;
    @SerializedName("tm")
    public long mTotalMemory;
    @SerializedName("an")
    public String mAppName;

    @Override
    public final String toString() {
        return "DeviceInfoBean [OsVersion=" + this.mOsVersion + ", AppVersion=" + this.mAppVersion + ", ChannelId=" + this.mChannelId + ", BrandName=" + this.mBrandName + ", DeviceId=" + this.mDeviceId + ", Model=" + this.mModel + ", CpuModel=" + this.mCpuModel + ", CpuInstructionSet=" + this.mCpuInstructionSet + ", CpuHardware=" + this.mCpuHardware + ", IsRoot=" + this.mIsRoot + ", DisplaySize=" + this.mDisplaySize + ", Language=" + this.mLanguage + ", TotalMemory=" + this.mTotalMemory + ", AppName=" + this.mAppName + "]";
    }
}
