package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 自定义日志数据实体类
 **/
public class DefinedLogBean {
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("di")
    public String mDefineInfo;
    @SerializedName("mi")
    public String mMemberId;

    @Override
    public final String toString() {
        return "DefinedLogBean [StartTimeUs=" + this.mStartTimeUs + ", DefineInfo=" + this.mDefineInfo + ", MemberId=" + this.mMemberId + "]";
    }
}
