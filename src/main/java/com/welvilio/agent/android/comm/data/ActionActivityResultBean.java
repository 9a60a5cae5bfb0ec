/*
 * Bundles the current and previous ActionActivityBean with the network state captured alongside
 * them and a quit flag, each under a short JSON key, so the record serializes as one nested
 * object.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * activity与操作关联相关信息数据实体类
 */
public class ActionActivityResultBean {
    @SerializedName("aa")
    public ActionActivityBean mActionActivity;
    @SerializedName("paa")
    public ActionActivityBean mLastActionActivity;
    @SerializedName("nsi")
    public NetStateInfoBean mNetStateInfo;
    @SerializedName("iq")
    public boolean mIsQuit;

    @Override
    public final String toString() {
        return "ActionActivityResultBean [ActionActivity=" + this.mActionActivity + ", LastActionActivity=" + this.mLastActionActivity + ", NetStateInfo=" + this.mNetStateInfo + ", IsQuit=" + this.mIsQuit + "]";
    }
}
