/*
 * Top-level reply envelope filled from the device id under "di", the configuration reply under
 * "cr" and the upload reply under "ur"; "di" here is a String, unlike in SDKProtoHeaderBean.
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.gson.annotations.SerializedName;

public class SDKResponseBean {
    @SerializedName("di")
    public String mDeviceId;

    @SerializedName("cr")
    public ConfigResponseBean mConfigResponse;

    @SerializedName("ur")
    public UploadDataResponseBean mUploadDataResponse;

    @Override
    public final String toString() {
	return "SDKResponseBean [DeviceId=" + this.mDeviceId
		+ ", ConfigResponse=" + this.mConfigResponse
		+ ", UploadDataResponse=" + this.mUploadDataResponse + "]";
    }
}
