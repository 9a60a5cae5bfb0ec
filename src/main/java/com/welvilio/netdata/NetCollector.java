package com.welvilio.netdata;

import com.welvilio.agent.android.comm.data.NetResultBean;
import com.welvilio.agent.android.comm.data.NetStateInfoBean;
import com.welvilio.common.NetRecord;
import com.welvilio.devicestate.NetworkUtils;
import com.welvilio.dns.DnsResultRecord;
import com.welvilio.log.LogManager;
import com.welvilio.parser.ResultRecord;
import com.welvilio.parser.Transaction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The agent's net collector: runs the capture handler and turns its finished exchanges into NetResultBeans
 * (DNS time and CNAMEs taken from the lookup that resolved the connection's address).
 */
public final class NetCollector {

    private static final int MAX_DNS_RECORDS = 200;

    private final NetDataHandler handler = NetDataHandlerHolder.instance;

    public NetCollector() {
    }

    public final boolean start() {
        return handler.start();
    }

    public final void stop() {
        handler.stop();
    }

    /** The exchanges finished since the last call; closed connections are then forgotten. */
    public final List<NetResultBean> getNetResult() {
        List<NetRecord> records = handler.getRecords();
        // one snapshot: the handler thread keeps adding records meanwhile
        List<NetRecord> snapshot = new ArrayList<NetRecord>(records);
        List<NetResultBean> results = new ArrayList<NetResultBean>();
        List<DnsResultRecord> lookups = new ArrayList<DnsResultRecord>();
        for (NetRecord record : snapshot) {
            if (record instanceof DnsResultRecord) {
                lookups.add((DnsResultRecord) record);
            }
        }
        NetStateInfoBean netState = buildNetState();
        for (NetRecord record : snapshot) {
            if (!(record instanceof ResultRecord)) {
                continue;
            }
            ResultRecord connection = (ResultRecord) record;
            boolean closed = connection.isClosed();
            if (!connection.isAccepted()) {
                DnsResultRecord dns = findLookup(lookups, connection);
                for (Transaction t : connection.drainTransactions()) {
                    results.add(toBean(connection, t, dns, netState));
                }
            }
            if (closed) {
                records.remove(connection);
            }
        }
        for (int i = 0; i < lookups.size() - MAX_DNS_RECORDS; i++) {
            records.remove(lookups.get(i));
        }
        return results;
    }

    private static DnsResultRecord findLookup(List<DnsResultRecord> lookups, ResultRecord connection) {
        String ip = connection.getTargetIp();
        for (int i = lookups.size() - 1; i >= 0; i--) {
            DnsResultRecord dns = lookups.get(i);
            if (dns.getStartUs() <= connection.getStartTimeUs() && dns.resolved(ip)) {
                return dns;
            }
        }
        return null;
    }

    private static NetStateInfoBean buildNetState() {
        NetStateInfoBean bean = new NetStateInfoBean();
        try {
            bean.mNetType = NetworkUtils.getNetworkSpeed();
            bean.mAccessMode = NetworkUtils.getNetworkAccessMode();
            bean.mSignal = NetworkUtils.getSignalStrength();
        } catch (RuntimeException e) {
            LogManager.getLogger().warn("net state unavailable: " + e);
        }
        return bean;
    }

    private static NetResultBean toBean(ResultRecord c, Transaction t, DnsResultRecord dns, NetStateInfoBean netState) {
        NetResultBean b = new NetResultBean();
        b.mRequestUrl = t.url;
        b.mSocketId = c.getSocketId();
        b.mLocalIp = c.getLocalIp() & 0xffffffffL;
        b.mLocalPort = c.getLocalPort();
        b.mTargetIp = c.getRemoteIp() & 0xffffffffL;
        b.mTargetPort = c.getTargetPort();
        b.mStartTimeUs = t.firstOnConnection ? c.getStartTimeUs() : t.requestStartUs;
        if (t.firstOnConnection) {
            b.mConnectTimeUs = (int) Math.max(0, c.getDurationUs());
            b.mSslTimeUs = Math.max(0, c.getSslTimeUs());
            if (dns != null) {
                b.mDnsTimeUs = (int) dns.getDurationUs();
                String[] cnames = dns.getCnames();
                if (cnames != null && cnames.length > 0) {
                    b.mCNameArray = Arrays.asList(cnames);
                    b.mLastCName = cnames[cnames.length - 1];
                }
            }
        }
        b.mRequestTimeUs = (int) Math.max(0, t.requestEndUs - t.requestStartUs);
        b.mResponseTimeUs = (int) Math.max(0, t.responseStartUs - t.requestEndUs);
        b.mDownloadTimeUs = (int) Math.max(0, t.responseEndUs - t.responseStartUs);
        b.mEndTimeUs = t.responseEndUs;
        b.mRequestHeader = t.requestHeader;
        b.mRequestDataSize = t.requestSize;
        b.mResponseHeader = t.responseHeader;
        b.mResponseDataSize = t.responseSize;
        b.mErrorId = t.errorId;
        b.mSubErrorId = t.socketError;
        b.mNetStateInfo = netState;
        b.mIsBackground = c.isBackground();
        b.mProtocolType = t.protocolType;
        b.mMimeType = t.mimeType;
        try {
            b.mMemberId = NetworkUtils.getMemberId();
            b.mKeyValue = NetworkUtils.getKeyValue();
        } catch (RuntimeException e) {
            LogManager.getLogger().warn("member id unavailable: " + e);
        }
        return b;
    }
}
