package com.welvilio.net.format;

/**
 * One socket event as reported by the native hook (connect, send, receive, close, SSL ...; see
 * NetDataHandler.handleSocketEvent for the types). IPs are the raw in_addr as an int (first octet in the low byte);
 * times are seconds + microseconds; content is the bytes sent or received.
 */
public final class SocketEventData {

    private final int type;
    private final int socketId;
    private final int localIP;
    private final int localPort;
    private final int remoteIP;
    private final int remotePort;
    private final int errCode;
    private final int tid;
    private final int pid;
    private final long startSec;
    private final long startUsec;
    private final long endSec;
    private final long endUsec;
    private final byte[] content;
    private final boolean background;

    public SocketEventData(int type, int socketId, int localIP, int localPort, int remoteIP, int remotePort,
                           int errCode, int tid, int pid, long startSec, long startUsec, long endSec, long endUsec,
                           byte[] content, boolean background) {
        this.type = type;
        this.socketId = socketId;
        this.localIP = localIP;
        this.localPort = localPort;
        this.remoteIP = remoteIP;
        this.remotePort = remotePort;
        this.errCode = errCode;
        this.tid = tid;
        this.pid = pid;
        this.startSec = startSec;
        this.startUsec = startUsec;
        this.endSec = endSec;
        this.endUsec = endUsec;
        this.content = content;
        this.background = background;
    }

    public final int getType() {
        return type;
    }

    public final int getSocketId() {
        return socketId;
    }

    public final int getLocalIP() {
        return localIP;
    }

    public final int getLocalPort() {
        return localPort;
    }

    public final int getRemoteIP() {
        return remoteIP;
    }

    public final int getRemotePort() {
        return remotePort;
    }

    public final int getErrCode() {
        return errCode;
    }

    public final int getTid() {
        return tid;
    }

    public final int getPid() {
        return pid;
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

    public final byte[] getContent() {
        return content;
    }

    public final boolean isBackground() {
        return background;
    }

    @Override
    public final String toString() {
        return "socket type=" + type + " id=" + socketId + " lport=" + localPort + " rport=" + remotePort + " err="
                + errCode + " len=" + (content == null ? 0 : content.length);
    }
}
