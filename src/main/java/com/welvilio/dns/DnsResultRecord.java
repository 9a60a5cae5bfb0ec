package com.welvilio.dns;

import com.welvilio.common.NetRecord;

/**
 * A finished DNS lookup.
 */
public final class DnsResultRecord extends NetRecord {

    private final long startUs;
    private final long relativeUs;
    private final long durationUs;
    private final String domain;
    private final String[] ips;
    private final int errCode;
    private boolean background;
    private String[] cnames;

    public DnsResultRecord(long startUs, long relativeUs, long durationUs, String domain, String[] ips, int errCode) {
        super(TYPE_DNS);
        this.startUs = startUs;
        this.relativeUs = relativeUs;
        this.durationUs = durationUs;
        this.domain = domain;
        this.ips = ips;
        this.errCode = errCode;
    }

    public final void setBackground(boolean background) {
        this.background = background;
    }

    public final void setCnames(String[] cnames) {
        this.cnames = cnames;
    }

    public final long getStartUs() {
        return startUs;
    }

    public final long getDurationUs() {
        return durationUs;
    }

    public final String getDomain() {
        return domain;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String[] getCnames() {
        return cnames;
    }

    /** Whether this lookup resolved the given dotted address. */
    public final boolean resolved(String ip) {
        if (ips == null || ip == null) {
            return false;
        }
        for (String s : ips) {
            if (ip.equals(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final String toString() {
        return "DnsResultRecord[" + domain + ", start=" + startUs + ", rel=" + relativeUs + ", dur=" + durationUs
                + ", err=" + errCode + ", bg=" + background + "]";
    }
}
