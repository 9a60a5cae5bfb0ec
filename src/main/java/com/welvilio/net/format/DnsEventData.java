package com.welvilio.net.format;

/**
 * One DNS lookup as reported by the native hook. hostname may carry the CNAME chain as
 * "host(CNAME:a#b)"; times are seconds + microseconds.
 */
public final class DnsEventData {

    private final String hostname;
    private final String[] ip;
    private final long startSec;
    private final long startUsec;
    private final long endSec;
    private final long endUsec;
    private final int errCode;
    private final String errMsg;
    private final int tid;
    private final int pid;
    private final boolean background;

    public DnsEventData(String hostname, String[] ip, long startSec, long startUsec, long endSec, long endUsec,
                        int errCode, String errMsg, int tid, int pid, boolean background) {
        this.hostname = hostname;
        this.ip = ip;
        this.startSec = startSec;
        this.startUsec = startUsec;
        this.endSec = endSec;
        this.endUsec = endUsec;
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.tid = tid;
        this.pid = pid;
        this.background = background;
    }

    public final String getHostname() {
        return hostname;
    }

    /** The resolved addresses, dotted text. */
    public final String[] getIp() {
        return ip;
    }

    public final long getStart_sec() {
        return startSec;
    }

    public final long getStart_usec() {
        return startUsec;
    }

    public final long getEnd_sec() {
        return endSec;
    }

    public final long getEnd_usec() {
        return endUsec;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final String getErrMsg() {
        return errMsg;
    }

    public final int getTid() {
        return tid;
    }

    public final int getPid() {
        return pid;
    }

    public final boolean isBackground() {
        return background;
    }

    @Override
    public final String toString() {
        return "dns " + hostname + " -> " + (ip == null ? "[]" : java.util.Arrays.toString(ip)) + " err=" + errCode
                + " " + startSec + "." + startUsec + "-" + endSec + "." + endUsec;
    }
}
