/*
 * Carries the client state sent when asking for configuration: device and network state, whether
 * this is a retry, crash lists and the last exit time, each serialized by Gson under the short key
 * in its annotation.
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.agent.android.comm.data.DeviceStateInfoBean;
import com.welvilio.agent.android.comm.data.NetStateInfoBean;
import com.welvilio.gson.annotations.SerializedName;

import java.util.List;

public class ConfigRequestBean {
    @SerializedName("ds")
    public DeviceStateInfoBean mDeviceStateInfo;

    @SerializedName("nsi")
    public NetStateInfoBean mNetStateInfo;

    @SerializedName("r")
    public boolean mIsRetry;

    /**
     * Raw List: the element type is not fixed here, so Gson serializes whatever objects the caller
     * puts in.
     */
    @SerializedName("ci")
    public List mCrashLog;

    @SerializedName("emt")
    public long mLastExitTime;

    @SerializedName("dc")
    public List mCustomCrash;

    @Override
    public final String toString() {
	return "ConfigRequestBean [DeviceStateInfo=" + this.mDeviceStateInfo
		+ ", NetStateiInfo=" + this.mNetStateInfo + ", IsRetry="
		+ this.mIsRetry + ", CrashLog=" + this.mCrashLog
		+ ", LastExitTime=" + this.mLastExitTime + ", CustomCrash="
		+ this.mCustomCrash + "]";
    }
}
