/*
 * Collects everything reported for one crash: time, error dump, name and cause, trail, device
 * state, id, an optional nested ANR record, installed packages, other threads, the crashing
 * thread, logcat text, registration state and versions. Each field maps to a short JSON key, and
 * toString prints them all for logging.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

import java.util.List;

/***
 * crash日志数据实体类
 **/
public class CrashLogBean {
    @SerializedName("st")
    public long mCrashTime;
    @SerializedName("ed")
    public String mErrorDump;
    @SerializedName("en")
    public String mErrorName;
    @SerializedName("cb")
    public String mCausedBy;
    @SerializedName("as")
    public String mCrashTrail;
    @SerializedName("ds")
    public DeviceStateInfoBean mDeviceStateInfo;
    @SerializedName("cg")
    public String mCrashId;
    /**
     * Uses the same ANRLogBean type defined alongside it, so a crash record can carry a full ANR
     * payload under key "ai".
     */
    @SerializedName("ai")
    public ANRLogBean mAnrLog;
    @SerializedName("ain")
    public String mInstalledAppsPkgName;
    /**
     * This is a raw List, so Gson fills it with its default untyped values (maps, lists, strings,
     * numbers) rather than any specific bean type.
     */
    @SerializedName("ot")
    public List mOtherThreadsInfo;
    @SerializedName("ti")
    public long mThreadId;
    @SerializedName("tn")
    public String mThreadName;
    @SerializedName("sl")
    public String mLogcatInfo;
    @SerializedName("r")
    public String mRegisterState;
    @SerializedName("av")
    public String mAppVersion;
    @SerializedName("sv")
    public String mSdkVersion;
    @SerializedName("lav")
    public String mLastAppVersion;
    @SerializedName("amo")
    public int mAccessMode;

    @Override
    public final String toString() {
        // mLogcatInfo is printed under the label SystemLog, after RegisterState, so the output
        // order differs from the field order; nested beans and the list print through their own
        // toString.
        return "CrashLogBean [CrashTime=" + this.mCrashTime + ", ErrorDump=" + this.mErrorDump + ", ErrorName=" + this.mErrorName + ", CauseBy=" + this.mCausedBy + ", CrashTrail=" + this.mCrashTrail + ", DeviceStateInfo=" + this.mDeviceStateInfo + ", CrashId=" + this.mCrashId + ", AnrLog=" + mAnrLog + ", InstalledAppsPkgName=" + this.mInstalledAppsPkgName + ", OtherThreadsInfo=" + this.mOtherThreadsInfo + ", ThreadId=" + this.mThreadId + ", ThreadName=" + this.mThreadName + ", RegisterState=" + this.mRegisterState + ", SystemLog=" + this.mLogcatInfo + ", AppVersion=" + this.mAppVersion + ", SdkVersion=" + this.mSdkVersion + ", LastAppVersion=" + this.mLastAppVersion + ", AccessMode=" + this.mAccessMode + "]";
    }

}
