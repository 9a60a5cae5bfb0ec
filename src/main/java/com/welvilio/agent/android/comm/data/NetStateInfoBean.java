/*
 * Holds network type, access mode and signal as ints under keys "nt", "am" and "s". NetResultBean
 * reads these same three keys from a nested "nsi" object, so renaming one here needs a matching
 * change there.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 网络环境数据实体类
 **/

public class NetStateInfoBean {
    @SerializedName("nt")
    public int mNetType;

    @SerializedName("am")
    public int mAccessMode;

    @SerializedName("s")
    public int mSignal;

    @Override
    public final String toString() {
        return "NetStateInfoBean [NetType=" + this.mNetType + ", AccessMode=" + this.mAccessMode + ", Signal=" + this.mSignal + "]";
    }
}
