package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

import java.util.List;

/***
 * 交互(方法、线程、cpu/内存)数据实体类
 **/
public class InteractResultBean {
    @SerializedName("mi")
    public List<MethodInfoBean> mMethodInfo;
    @SerializedName("ti")
    public List<ThreadInfoBean> mThreadInfo;
    @SerializedName("mc")
    public List mMemoryCpuInfo;
    @SerializedName("amo")
    public int mAccessMode;
    @SerializedName("ds")
    public DeviceStateInfoBean mDeviceStateInfo;
    @SerializedName("as")
    public String mCrashTrail;
    @SerializedName("lr")
    public List mLagResult;

    @Override
    public final String toString() {
        return "InteractResultBean [MethodInfo=" + this.mMethodInfo + ", ThreadInfo=" + this.mThreadInfo + ", MemoryCpuInfo=" + this.mMemoryCpuInfo + ", AccessMode=" + this.mAccessMode + ", DeviceStateInfo=" + this.mDeviceStateInfo + ", CrashTrail=" + this.mCrashTrail + ", LagResult=" + this.mLagResult + "]";
    }
}
