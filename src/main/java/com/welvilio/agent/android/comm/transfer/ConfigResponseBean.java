/*
 * Holds the settings a configuration reply brings back to the client, such as server addresses,
 * upload cycles, thresholds, launch rates and feature switches, filled by Gson from the short keys
 * in the annotations. Each key must stay unique within this class, since Gson rejects a class that
 * declares two fields with the same serialized name.
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class ConfigResponseBean {
    @SerializedName("rc")
    public int mResponseCode;

    @SerializedName("si")
    public String mStatmainId;

    @SerializedName("mt")
    public long mMonitorTime;

    @SerializedName("ra")
    public String mDataServerAddress;

    /**
     * An array of cycle values rather than a single one; a reply without "rcy" leaves this null,
     * which Arrays.toString in toString prints as "null".
     */
    @SerializedName("rcy") 
    public int[] mDataBackCycleSec;
    
    @SerializedName("nt")
    public boolean mNeedTrace;

    /**
     * Held as a long, matching the long mDeviceIp that SDKProtoHeaderBean sends under "dip".
     */
    @SerializedName("di")
    public long mDeviceIp;

    @SerializedName("pa")
    public String mPingAddress;

    @SerializedName("dk")
    public String mDeviceKey;

    @SerializedName("ess")
    public int mCrashTrailThreshold;

    @SerializedName("it")
    public int mInteractThresholdTimeMs;

    @SerializedName("ilt")
    public int mIosLagThresholdTimeSec;

    @SerializedName("nc")
    public int mNextConfigCycle;

    @SerializedName("ndm")
    public boolean mOpenDataMerge;

    @SerializedName("gia")
    public String mGetIpAddress;

    @SerializedName("not")
    public boolean mOpenCrashThread;

    /**
     * Keys are per class: "ds" here is an int, while ConfigRequestBean uses "ds" for a
     * DeviceStateInfoBean.
     */
    @SerializedName("ds")
    public int mDataSaveThresholdMb;

    @SerializedName("ckt")
    public int mCrashSaveTimeoutHour;

    @SerializedName("fc")
    public List mModulesControl;

    @SerializedName("rol")
    public int mRateOfLaunch;

    @SerializedName("rolt")
    public int mRateOfLaunchValidTime;

    @SerializedName("lth")
    public int mLagThreshold;

    @SerializedName("hlt")
    public int mH5LoadTime;

    /**
     * The only float field; the other timing thresholds here are ints.
     */
    @SerializedName("hfp")
    public float mH5FirstPaintTime;

    @SerializedName("iosl")
    public boolean mSystemLogcat;

    @Override
    public final String toString() {
	// Arrays.toString prints the cycle values themselves; concatenating the array directly would
	// print only its type and hash.
	return "ConfigResponseBean [mResponseCode="
		+ this.mResponseCode + ", mStatmainId=" + this.mStatmainId
		+ ", mMonitorTime=" + this.mMonitorTime
		+ ", mDataServerAddress=" + this.mDataServerAddress
		+ ", mDataBackCycleSec=" + Arrays.toString(mDataBackCycleSec)
		+ ", mNeedTrace=" +this.mNeedTrace 
		+ ", mDeviceIp=" + this.mDeviceIp
		+ ", mPingAddress=" + this.mPingAddress
		+ ", mDeviceKey=" + this.mDeviceKey
		+ ", mCrashTrailThreshold=" + this.mCrashTrailThreshold
		+ ", mInteractThresholdTimeMs=" + this.mInteractThresholdTimeMs
		+ ", mIosLagThresholdTimeSec=" + this.mIosLagThresholdTimeSec
		+ ", mNextConfigCycle=" + this.mNextConfigCycle
		+ ", mOpenDataMerge=" + this.mOpenDataMerge
		+ ", mGetIpAddress=" + this.mGetIpAddress 
		+ ", mOpenCrashThread=" + this.mOpenCrashThread
		+ ", mDataSaveThresholdMb=" + this.mDataSaveThresholdMb 
		+ ", mCrashSaveTimeoutHour=" + this.mCrashSaveTimeoutHour
		+ ", mModulesControl=" + this.mModulesControl
		+ ", mRateOfLaunch=" + this.mRateOfLaunch
		+ ", mRateOfLaunchValidTime=" + this.mRateOfLaunchValidTime
		+ ", mLagThreshold=" + this.mLagThreshold 
		+ ", mh5LoadTime=" + this.mH5LoadTime
		+ ", mH5FirstPaintTime=" + this.mH5FirstPaintTime
		+ ", mSystemLogcat=" + this.mSystemLogcat 
		+ "]";
    }
}
