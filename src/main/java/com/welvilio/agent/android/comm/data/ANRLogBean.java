/*
 * Holds the details of one ANR record as six public string fields, each written and read under the
 * short JSON key its annotation names; toString prints all six in declaration order for logging.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * anr日志数据实体类
 * **/

public class ANRLogBean {
    @SerializedName("at")
    public String mAnrThread;
    @SerializedName("cb")
    public String mCausedBy;
    @SerializedName("atr")
    public String mAnrTrace;
    @SerializedName("am")
    public String mAnrMessage;
    @SerializedName("aty")
    public String mAnrType;
    @SerializedName("ap")
    public String mAnrPart;

    @Override
    public final String toString() {
        return "ANRLogBean [AnrThread=" + this.mAnrThread + ", CausedBy=" + this.mCausedBy + ", AnrTrace=" + this.mAnrTrace + ", AnrMessage=" + this.mAnrMessage + ", AnrType=" + this.mAnrType + ", AnrPart=" + this.mAnrPart + "]";
    }

}
