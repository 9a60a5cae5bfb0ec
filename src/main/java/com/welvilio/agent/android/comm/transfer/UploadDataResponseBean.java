/*
 * Upload reply carrying a response code and trace flag under "rc" and "nt", the same keys
 * ConfigResponseBean uses.
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.gson.annotations.SerializedName;

public class UploadDataResponseBean {
    @SerializedName("rc")
    public int mResponseCode;

    @SerializedName("nt")
    public boolean mNeedTrace;

    @Override
    public final String toString() {
	return "UploadDataResponseBean [ResponseCode=" + this.mResponseCode
		+ ", NeedTrace=" + this.mNeedTrace + "]";
    }
}
