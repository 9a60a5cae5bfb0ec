package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 自定义crash日志数据实体类
 **/
public class DefinedCrashLogBean {
    @SerializedName("st")
    public long mCrashTime;
    @SerializedName("cb")
    public String mCausedBy;
    @SerializedName("en")
    public String mErrorName;
    @SerializedName("ed")
    public String mErrorDump;
    @SerializedName("cg")
    public String mCrashId;
    @SerializedName("ds")
    public DeviceStateInfoBean mDeviceStateInfo;
    @SerializedName("sl")
    public String mLogcatInfo;
    @SerializedName("lav")
    public String mLastAppVersion;
    @SerializedName("as")
    public String mCrashTrail;

    @Override
    public final String toString() {
        return "DefinedCrashLogBean [CrashTime=" + this.mCrashTime + ", CausedBy=" + this.mCausedBy + ", ErrorName=" + this.mErrorName + ", ErrorDump=" + this.mErrorDump + ", CrashId=" + this.mCrashId + ", DeviceStateInfo=" + this.mDeviceStateInfo + ", SystemLog=" + this.mLogcatInfo + ", LastAppVersion=" + this.mLastAppVersion + ", CrashTrail=" + this.mCrashTrail + "]";
    }
}
