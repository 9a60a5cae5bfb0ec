/*
 * Upload request body holding the list of upload entries under "d", the "iat" flag and traffic
 * usage under "tu"; SDKRequestBean nests it under "udr".
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.agent.android.comm.data.TrafficUsageBean;
import com.welvilio.gson.annotations.SerializedName;

import java.util.List;

public class UploadDataRequestBean {
    @SerializedName("d")
    public List mUploadDatas;

    @SerializedName("iat")
    public boolean mHasActionResult;

    @SerializedName("tu")
    public TrafficUsageBean mTrafficUsage;

    @Override
    public final String toString() {
	return "UploadDataRequestBean [UploadDatas=" + this.mUploadDatas
		+ ", HasActionResult=" + this.mHasActionResult
		+ ", TrafficUsage=" + this.mTrafficUsage + "]";
    }
}
