/*
 * Totals the data used over Wi-Fi and mobile networks as two longs under keys "wu" and "mu"; this
 * code does not fix their units.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.gson.annotations.SerializedName;

/***
 * 流量使用数据实体类
 **/

public class TrafficUsageBean {
    @SerializedName("wu")
    public long mWifiUsage;
    @SerializedName("mu")
    public long mMobileUsage;

    @Override
    public final String toString() {
        return "TrafficUsageBean [WifiUsage=" + this.mWifiUsage + ", MobileUsage=" + this.mMobileUsage + "]";
    }
}
