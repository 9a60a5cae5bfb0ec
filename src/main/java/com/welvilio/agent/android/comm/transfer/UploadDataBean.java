/*
 * Groups one batch of monitoring results for upload: timing and identity values, activity and
 * interaction results, and lists of network, custom event, custom activity, WebView, crash and log
 * entries, each under its own short key.
 */
package com.welvilio.agent.android.comm.transfer;

import com.welvilio.agent.android.comm.data.ActivityResultBean;
import com.welvilio.agent.android.comm.data.CrashLogBean;
import com.welvilio.agent.android.comm.data.InteractResultBean;
import com.welvilio.gson.annotations.SerializedName;

import java.util.List;

public class UploadDataBean {
    /**
     * Shares the "mt" key and long type with ConfigResponseBean.mMonitorTime, as mStatmainId
     * shares "si"; "cmt" below is a separate field.
     */
    @SerializedName("mt")
    public long mMonitorTime;

    @SerializedName("ar")
    public ActivityResultBean mActivityResult;

    @SerializedName("si")
    public String mStatmainId;

    @SerializedName("nr")
    public List mNetResult;

    /**
     * A single CrashLogBean here, whereas ConfigRequestBean sends a list under the same "ci" key.
     */
    @SerializedName("ci")
    public CrashLogBean mCrashLog;

    @SerializedName("s")
    public List mCustomEventResult;

    @SerializedName("aar")
    public List mCustomActivityResult;

    @SerializedName("cmt")
    public long mConfigMonitorTime;

    @SerializedName("i")
    public InteractResultBean mInstractResult;

    /**
     * Raw Lists like this one leave the element type open; Gson serializes each element by its
     * runtime class.
     */
    @SerializedName("wr")
    public List mWebviewResult;

    @SerializedName("wc")
    public List mWebviewCrashs;

    @SerializedName("dci")
    public List mCustomCrashLogs;

    @SerializedName("dl")
    public List mCustomLogs;

    @Override
    public final String toString() {
	return "UploadDataBean [StatmainId=" + this.mStatmainId
		+ ", MonitorTime=" + this.mMonitorTime + ", ActivityResult="
		+ this.mActivityResult + ", NetResult=" + this.mNetResult
		+ ", CrashLog=" + this.mCrashLog + ", CustomEventResult="
		+ this.mCustomEventResult + ", CustomActivityResult="
		+ this.mCustomActivityResult + ", ConfigMonitorTime="
		+ this.mConfigMonitorTime + ", InstractResult="
		+ this.mInstractResult + ", WebviewResult="
		+ this.mWebviewResult + ", WebviewCrashs=" + this.mWebviewCrashs 
		+ ", CustomCrashLogs="  + this.mCustomCrashLogs 
		+ ", CustomLogs=" + this.mCustomLogs
		+ "]";
    }
}
