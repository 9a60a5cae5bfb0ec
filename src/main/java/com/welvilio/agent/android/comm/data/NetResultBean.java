/*
 * Captures one network request: URL, socket and endpoint addresses, per-phase timings, headers,
 * sizes, error codes, network state, MIME type and CNAME data, all under short JSON keys.
 * getNetResultValues flattens a JSON record into an Object array indexed like KEYS. Most slots
 * come from the record's top level, but slots 27 to 29 come from its nested "nsi" object. Any
 * failure during that walk yields null and a logged error.
 */
package com.welvilio.agent.android.comm.data;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.gson.annotations.SerializedName;
import com.welvilio.json.JSONObject;
import com.welvilio.log.LogManager;

import java.util.List;

/***
 * 网络数据实体类
 **/

public class NetResultBean {
    /**
     * Starts as an empty string, so an unset URL reads as empty rather than null; the response
     * header, MIME type and both GUID fields start the same way.
     */
    @SerializedName("ru")
    public String mRequestUrl = "";
    @SerializedName("si")
    public int mSocketId;
    /**
     * Local and target IPs are held as long numbers rather than dotted text, while their ports are
     * ints.
     */
    @SerializedName("li")
    public long mLocalIp;
    @SerializedName("lp")
    public int mLocalPort;
    @SerializedName("ti")
    public long mTargetIp;
    @SerializedName("tp")
    public int mTargetPort;
    @SerializedName("st")
    public long mStartTimeUs;
    @SerializedName("dt")
    public int mDnsTimeUs;
    @SerializedName("ct")
    public int mConnectTimeUs;
    @SerializedName("sti")
    public int mSslTimeUs;
    @SerializedName("rt")
    public int mRequestTimeUs;
    @SerializedName("rti")
    public int mResponseTimeUs;
    @SerializedName("dti")
    public int mDownloadTimeUs;
    @SerializedName("et")
    public long mEndTimeUs;
    @SerializedName("rh")
    public String mRequestHeader;
    @SerializedName("rd")
    public int mRequestDataSize;
    @SerializedName("rhe")
    public String mResponseHeader = "";
    @SerializedName("rds")
    public int mResponseDataSize;
    @SerializedName("ei")
    public int mErrorId;
    /**
     * getNetResultValues does not copy this nested object; it reads the object's "am", "s" and
     * "nt" values into array slots 27, 28 and 29.
     */
    @SerializedName("nsi")
    public NetStateInfoBean mNetStateInfo;
    @SerializedName("se")
    public int mSubErrorId;
    @SerializedName("ib")
    public boolean mIsBackground;
    /**
     * Serialized as "pt", but getNetResultValues puts it in slot 32 near the end of KEYS, not
     * beside the fields declared around it.
     */
    @SerializedName("pt")
    public int mProtocolType;
    @SerializedName("mt")
    public String mMimeType = "";
    @SerializedName("dsi")
    public long mDeviceLocalDns;
    @SerializedName("rg")
    public String mRequestHeaderGuid = "";
    @SerializedName("rgu")
    public String mResponseHeaderGuid = "";
    @SerializedName("iw")
    public boolean mIsWebview;
    @SerializedName("lc")
    public String mLastCName;
    @SerializedName("cna")
    public List mCNameArray;
    @SerializedName("mi")
    public String mMemberId;
    @SerializedName("kv")
    public String mKeyValue;
    /**
     * Sets the column order for getNetResultValues across 34 entries. Indices 0 to 26 and 30 to 33
     * are top-level record keys. "am", "s" and "nt" at 27 to 29 name fields of the nested "nsi"
     * object and match NetStateInfoBean's annotations. Inserting or reordering a key shifts every
     * later index, so the array-filling code must change along with it.
     */
    public static final String[] KEYS = new String[]{"ru", "si", "li", "lp", "ti", "tp", "st", "dt", "ct", "sti", "rt", "rti", "dti", "et", "rh", "rd", "rhe", "rds", "ei", "se", "ib", "mt", "dsi", "rg", "rgu", "iw", "lc", "am", "s", "nt", "mi", "kv", "pt", "cna"};

    /**
     * The Java type of each slot follows the matching field: int keys go through getJsonInt, long
     * keys through getJsonLong, and strings and booleans likewise. For example, slot 6 ("st")
     * holds the long start time and slot 20 ("ib") a boolean.
     */
    public static Object[] getNetResultValues(JSONObject jResult) {
        Object[] values = null;
        try {
            // Sized from KEYS, so all 34 slots exist before any lookup runs.
            values = new Object[KEYS.length];
            values[0] = ActivityTracker.getJsonString(jResult, KEYS[0]);
            values[1] = ActivityTracker.getJsonInt(jResult, KEYS[1]);
            values[2] = ActivityTracker.getJsonLong(jResult, KEYS[2]);
            values[3] = ActivityTracker.getJsonInt(jResult, KEYS[3]);
            values[4] = ActivityTracker.getJsonLong(jResult, KEYS[4]);
            values[5] = ActivityTracker.getJsonInt(jResult, KEYS[5]);
            values[6] = ActivityTracker.getJsonLong(jResult, KEYS[6]);
            values[7] = ActivityTracker.getJsonInt(jResult, KEYS[7]);
            values[8] = ActivityTracker.getJsonInt(jResult, KEYS[8]);
            values[9] = ActivityTracker.getJsonInt(jResult, KEYS[9]);
            values[10] = ActivityTracker.getJsonInt(jResult, KEYS[10]);
            values[11] = ActivityTracker.getJsonInt(jResult, KEYS[11]);
            values[12] = ActivityTracker.getJsonInt(jResult, KEYS[12]);
            values[13] = ActivityTracker.getJsonLong(jResult, KEYS[13]);
            values[14] = ActivityTracker.getJsonString(jResult, KEYS[14]);
            values[15] = ActivityTracker.getJsonInt(jResult, KEYS[15]);
            values[16] = ActivityTracker.getJsonString(jResult, KEYS[16]);
            values[17] = ActivityTracker.getJsonInt(jResult, KEYS[17]);
            values[18] = ActivityTracker.getJsonInt(jResult, KEYS[18]);
            values[19] = ActivityTracker.getJsonInt(jResult, KEYS[19]);
            values[20] = ActivityTracker.getJsonBoolean(jResult, KEYS[20]);
            values[21] = ActivityTracker.getJsonString(jResult, KEYS[21]);
            values[22] = ActivityTracker.getJsonLong(jResult, KEYS[22]);
            values[23] = ActivityTracker.getJsonString(jResult, KEYS[23]);
            values[24] = ActivityTracker.getJsonString(jResult, KEYS[24]);
            values[25] = ActivityTracker.getJsonBoolean(jResult, KEYS[25]);
            values[26] = ActivityTracker.getJsonString(jResult, KEYS[26]);

            // The nested network state is fetched with getJSONObject rather than an opt lookup; if
            // fetching it throws, the whole result becomes null.
            JSONObject netStateInfo = jResult.getJSONObject("nsi");
            // Slots 27 to 29 take their keys as literals read from the nested object, not from
            // KEYS, even though KEYS holds the same three names at those indices.
            values[27] = ActivityTracker.getJsonInt(netStateInfo, "am");
            values[28] = ActivityTracker.getJsonInt(netStateInfo, "s");
            values[29] = ActivityTracker.getJsonInt(netStateInfo, "nt");

            // Reading resumes at the top level with KEYS[30] after the three nested values.
            values[30] = ActivityTracker.getJsonString(jResult, KEYS[30]);
            values[31] = ActivityTracker.getJsonString(jResult, KEYS[31]);
            values[32] = ActivityTracker.getJsonInt(jResult, KEYS[32]);
            // Stores the CNAME array as the JSON array object from the record, not as a Java list.
            values[33] = jResult.optJSONArray(KEYS[33]);
        } catch (Exception e) {
            // A throw from any lookup discards the partly filled array: the error is logged and
            // null is returned, so callers see either all 34 values or none.
            LogManager.getLogger().error("parse netResult item exception", e);
            values = null;
        }
        return values;
    }

    @Override
    public final String toString() {
        return "NetResultBean [RequestUrl=" + this.mRequestUrl + ", SocketId=" + this.mSocketId + ", LocalIp=" + this.mLocalIp + ", LocalPort=" + this.mLocalPort + ", TargetIp=" + this.mTargetIp + ", TargetPort=" + this.mTargetPort + ", StartTimeUs=" + this.mStartTimeUs + ", DnsTimeUs=" + this.mDnsTimeUs + ", ConnectTimeUs=" + this.mConnectTimeUs + ", SslTimeUs=" + this.mSslTimeUs + ", RequestTimeUs=" + this.mRequestTimeUs + ", ResponseTimeUs=" + this.mResponseTimeUs + ", DownloadTimeUs=" + this.mDownloadTimeUs + ", EndTimeUs=" + this.mEndTimeUs + ", RequestHeader=" + this.mRequestHeader + ", RequestDataSize=" + this.mRequestDataSize + ", ResponseHeader=" + this.mResponseHeader + ", ResponseDataSize=" + this.mResponseDataSize + ", ErrorId=" + this.mErrorId + ", NetStateInfo=" + this.mNetStateInfo + ", SubErrorId=" + this.mSubErrorId + ", ProtocolType=" + this.mProtocolType + ", IsBackground=" + this.mIsBackground + ", MimeType=" + this.mMimeType + ", LocalDns=" + this.mDeviceLocalDns + ", RequestGuid=" + this.mRequestHeaderGuid + ", ResponseGuid=" + this.mResponseHeaderGuid + ", IsWebview=" + this.mIsWebview + ", LastCName=" + this.mLastCName + ", mCNameArray =" + this.mCNameArray + ", MemberId=" + this.mMemberId + ", KeyValue=" + mKeyValue + "]";
    }
}
