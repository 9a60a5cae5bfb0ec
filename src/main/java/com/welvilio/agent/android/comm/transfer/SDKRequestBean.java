/*
 * Top-level request envelope that Gson serializes with the header under "h", the configuration
 * request under "cr" and the upload request under "udr".
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.gson.annotations.SerializedName;

public class SDKRequestBean {
    @SerializedName("h")
    public SDKProtoHeaderBean mSdkProtoHeader;

    @SerializedName("cr")
    public ConfigRequestBean mConfigRequest;

    @SerializedName("udr")
    public UploadDataRequestBean mUploadDataRequest;

    @Override
    public final String toString() {
	return "SDKRequestBean [SdkProtoHeader=" + this.mSdkProtoHeader
		+ ", ConfigRequest=" + this.mConfigRequest
		+ ", UploadDataRequest=" + this.mUploadDataRequest + "]";
    }
}
