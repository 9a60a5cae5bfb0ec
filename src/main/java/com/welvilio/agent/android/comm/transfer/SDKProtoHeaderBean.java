/*
 * Identifies the sender of each SDK request with the application token, device IP as a long, SDK
 * version and device details; SDKRequestBean nests it under "h".
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.agent.android.comm.data.DeviceInfoBean;
import com.welvilio.gson.annotations.SerializedName;

public class SDKProtoHeaderBean {
    @SerializedName("ai")
    public String mApplicationToken;

    @SerializedName("dip")
    public long mDeviceIp;

    @SerializedName("sv")
    public String mSdkVersion;

    @SerializedName("di")
    public DeviceInfoBean mDeviceInfo;

    @Override
    public final String toString() {
	return "SDKProtoHeaderBean [ai=" + this.mApplicationToken
		+ ", DeviceIp=" + this.mDeviceIp + ", SdkVersion="
		+ this.mSdkVersion + ", DeviceInfo=" + this.mDeviceInfo + "]";
    }
}
