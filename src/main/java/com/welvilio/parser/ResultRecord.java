package com.welvilio.parser;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.common.ByteUtils;
import com.welvilio.common.NetRecord;
import com.welvilio.http.HttpUtils;
import com.welvilio.http2.Http2Stream;
import com.welvilio.http2.Http2Utils;
import com.welvilio.log.LogManager;
import com.welvilio.protocol.Http2Parser;
import com.welvilio.protocol.ProtocolParser;
import com.welvilio.transfer.ParseListener;
import com.welvilio.transfer.TransferBase;
import com.welvilio.websocket.WebSocketStream;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * One captured socket connection: its connect/SSL/close events, the parser of its traffic, and the
 * exchanges (Transaction) parsed from it. Events arrive on the NetDataHandler thread; finished exchanges are
 * drained by the net collector.
 * Connect state: 0 connect failed, 1 connecting, 2 connected and idle, 3 an exchange in flight.
 */
public final class ResultRecord extends NetRecord {

    private static final int EINPROGRESS = 115;

    private final int socketId;
    private final long startTimeUs;
    private final long relativeUs;
    private int durationUs;
    private final int localIp;
    private final int localPort;
    private int remoteIp;
    private final int remotePort;

    private boolean background;
    private volatile boolean closed;
    private boolean accepted;
    private boolean ssl;
    private long sslId;
    private int sslTimeUs;
    private int connectState = 1;
    private int statusCode;
    private long endTimeUs;
    private String host;

    private int frameCount;
    private int connectNum;
    private ConnectionParser parser;
    private boolean parserChosen;

    private final Queue<TransferBase> transferQueue = new LinkedList<TransferBase>();
    private final Map<Integer, Http2Stream> pendingStreams = new HashMap<Integer, Http2Stream>();
    private final List<Transaction> finished = new ArrayList<Transaction>();
    private Transaction webSocket;

    public ResultRecord(int socketId, long startUs, long relativeUs, int durationUs, int localIp, int localPort,
                        int remoteIp, int remotePort) {
        super(TYPE_SOCKET);
        this.socketId = socketId;
        this.startTimeUs = startUs;
        this.relativeUs = relativeUs;
        this.durationUs = durationUs;
        this.localIp = localIp;
        this.localPort = localPort;
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
    }

    // ---- connection events

    /** Connect returned (err 0: connected; EINPROGRESS: still connecting; else failed). */
    public final void setEnd(long endUs, int err) {
        if (err == 0) {
            durationUs = (int) (endUs - startTimeUs);
            if (connectState == 1) {
                connectState = 2;
            }
        } else if (err != EINPROGRESS) {
            durationUs = (int) (endUs - startTimeUs);
            statusCode = err;
            connectState = 0;
        }
    }

    /** Connect failed. */
    public final void setErrorEnd(long endUs, int err) {
        durationUs = (int) (endUs - startTimeUs);
        statusCode = err;
        if (err != 0) {
            connectState = 0;
        }
    }

    /** An accepted (server side) socket: not an exchange of the app as a client. */
    public final void setAcceptEnd(long endUs, int err) {
        accepted = true;
        durationUs = (int) (endUs - startTimeUs);
        connectState = 2;
        if (err != 0) {
            statusCode = err;
        }
    }

    public final void recordSslHandshake(long startUs, long endUs, int err) {
        sslTimeUs = (int) (endUs - startUs);
        if (err != 0) {
            statusCode = err;
        }
    }

    public final void recordSslHandshakeFail(long startUs, int err) {
        statusCode = err != 0 ? err : 654;
    }

    public final void recordSslHandshakeEnd(long startUs, long endUs, int err) {
        if (sslTimeUs == 0) {
            sslTimeUs = (int) (endUs - startUs);
        }
        if (err != 0 && statusCode == 0) {
            statusCode = err;
        }
    }

    public final void recordClientClose(int tid, int err, long endUs) {
        close(err, endUs);
    }

    public final void recordPeerClose(int tid, int err, long endUs) {
        close(err, endUs);
    }

    public final void recordError(int tid, int err, byte[] content, long endUs) {
        if (err != 0) {
            statusCode = err;
        }
        close(0, endUs);
    }

    /** A newer connection took the same socket: this one is over. */
    public final void markClosed() {
        close(0, endTimeUs);
    }

    // ---- data

    public final void recordSend(int tid, long startUs, long endUs, byte[] data) {
        if (closed || data == null || data.length == 0) {
            return;
        }
        frameCount++;
        endTimeUs = endUs;
        if (connectState == 1 && statusCode == 0) {
            connectState = 2;
        }
        if (!parserChosen) {
            parserChosen = true;
            if (Http2Utils.isHttp2Data(data)) {
                parser = new Http2Parser(this);
            } else if (HttpUtils.startsWithHttpMethod(data)) {
                parser = new ProtocolParser(this);
            }
        }
        if (parser != null) {
            if (webSocket == null) {
                // (a WebSocket session has no request waiting for a response)
                connectState = 3;
            }
            try {
                parser.onReceive(tid, startUs, endUs, data);
            } catch (RuntimeException e) {
                dropParser(e);
            }
        }
    }

    public final void recordReceive(int tid, long startUs, long endUs, byte[] data) {
        if (closed || data == null || data.length == 0) {
            return;
        }
        frameCount++;
        endTimeUs = endUs;
        if (parser != null) {
            try {
                // data is timed by its arrival
                parser.onSend(tid, endUs, endUs, data);
            } catch (RuntimeException e) {
                dropParser(e);
            }
        }
    }

    // ---- parser side

    public final int getFrameLimit() {
        return frameCount;
    }

    public final ConnectionParser getParser() {
        return parser;
    }

    public final void setParser(ConnectionParser parser) {
        this.parser = parser;
    }

    public final Queue<TransferBase> getTransferQueue() {
        return transferQueue;
    }

    /** A request was read whole; it waits for its response. */
    final void addRequest(TransferBase request) {
        connectNum++;
        transferQueue.add(request);
        connectState = 3;
    }

    /** A response was read (whole, or cut by the close): it completes the oldest waiting request. */
    public final void handleResponse(TransferBase response) {
        TransferBase request = transferQueue.poll();
        Transaction t = newTransaction();
        if (request != null) {
            fillRequest(t, request.getBody(), request.getOffset(), request.getStartTime(), request.getEndTime());
        }
        String headers = response.getBody();
        t.responseHeader = headers == null ? "" : headers;
        t.responseSize = response.getOffset();
        t.responseStartUs = response.getStartTime();
        t.responseEndUs = response.getEndTime();
        t.httpStatus = response.getResponseCode();
        t.mimeType = ByteUtils.getHeader("Content-Type", t.responseHeader);
        t.protocolType = ActivityTracker.getHttpsType(t.url);
        if (t.httpStatus == 101 && ByteUtils.getHeader("Upgrade", t.responseHeader).toLowerCase().contains("websocket")) {
            t.url = t.url.replaceFirst("^http", "ws");
            t.protocolType = ActivityTracker.getWssType(t.url);
            t.errorId = 101;
            webSocket = t;
        } else {
            finish(t, response.isDone() ? 0 : 653);
        }
        if (transferQueue.isEmpty() && pendingStreams.isEmpty() && connectState == 3) {
            connectState = 2;
        }
    }

    /** A stream parser finished a stream: HTTP/2 request/response streams are paired by id. */
    public final void handleStream(boolean inbound, ParseListener stream) {
        if (stream instanceof WebSocketStream) {
            WebSocketStream ws = (WebSocketStream) stream;
            if (webSocket != null) {
                if (ws.isRequest()) {
                    webSocket.requestSize += (int) ws.getWireLength();
                } else {
                    webSocket.responseSize += (int) ws.getWireLength();
                }
                webSocket.responseEndUs = ws.getEndTime();
            }
            return;
        }
        if (!(stream instanceof Http2Stream)) {
            return;
        }
        Http2Stream h2 = (Http2Stream) stream;
        int id = h2.getCount();
        if (id <= 0) {
            return;
        }
        if (inbound) {
            if (h2.getBody() != null) {
                connectNum++;
                pendingStreams.put(id, h2);
                connectState = 3;
            }
            return;
        }
        Http2Stream request = pendingStreams.remove(id);
        if (request == null) {
            return;
        }
        Transaction t = newTransaction();
        fillHttp2Request(t, request);
        t.responseHeader = h2.getBody() == null ? "" : h2.getBody();
        t.responseSize = h2.getOffset();
        t.responseStartUs = h2.getStartTime();
        t.responseEndUs = h2.getEndTime();
        t.httpStatus = h2.getResponseCode();
        t.mimeType = headerOf(t.responseHeader, "content-type");
        // a stream reset before its headers: the status holds the RST error code
        finish(t, h2.getBody() == null ? 653 : 0);
        if (transferQueue.isEmpty() && pendingStreams.isEmpty() && connectState == 3) {
            connectState = 2;
        }
    }

    // ---- collector side

    /** The exchanges finished since the last call. */
    public final List<Transaction> drainTransactions() {
        synchronized (finished) {
            List<Transaction> out = new ArrayList<Transaction>(finished);
            finished.clear();
            return out;
        }
    }

    // ---- accessors

    public final void setHost(String host) {
        if (host != null && host.length() > 0) {
            this.host = host;
        }
    }

    public final String getHost() {
        return host;
    }

    public final int getConnectNum() {
        return connectNum;
    }

    public final int getSocketId() {
        return socketId;
    }

    public final int getLocalIp() {
        return localIp;
    }

    public final int getLocalPort() {
        return localPort;
    }

    public final int getRemoteIp() {
        return remoteIp;
    }

    public final void setRemoteIp(int ip) {
        this.remoteIp = ip;
    }

    /** The remote address as dotted text. */
    public final String getTargetIp() {
        return ipText(remoteIp);
    }

    public final int getTargetPort() {
        return remotePort;
    }

    public final long getStartTimeUs() {
        return startTimeUs;
    }

    public final long getRelativeUs() {
        return relativeUs;
    }

    public final long getDurationUs() {
        return durationUs;
    }

    public final void setDuration(int durationUs) {
        this.durationUs = durationUs;
    }

    public final int getSslTimeUs() {
        return sslTimeUs;
    }

    public final void setBackground(boolean background) {
        this.background = background;
    }

    public final boolean isBackground() {
        return background;
    }

    public final boolean isAccepted() {
        return accepted;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final boolean isSsl() {
        return ssl;
    }

    public final void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    public final long getSslId() {
        return sslId;
    }

    public final void setSslId(long sslId) {
        this.sslId = sslId;
    }

    public final int getConnectState() {
        return connectState;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public static String ipText(int ip) {
        // the hook hands in_addr over as read on a little-endian CPU: first octet in the low byte
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
    }

    @Override
    public final String toString() {
        return "ResultRecord[socket=" + socketId + ", " + getTargetIp() + ":" + remotePort + ", host=" + host
                + ", state=" + connectState + ", status=" + statusCode + ", closed=" + closed + "]";
    }

    // ---- internals

    private void close(int err, long endUs) {
        if (closed) {
            return;
        }
        if (endUs > 0) {
            endTimeUs = endUs;
        }
        if (err != 0 && statusCode == 0) {
            statusCode = err;
        }
        if (parser != null) {
            try {
                parser.flush(true);
            } catch (RuntimeException e) {
                dropParser(e);
            }
        }
        int lost = statusCode != 0 ? statusCode : 653;
        // requests left without a response
        for (TransferBase request; (request = transferQueue.poll()) != null; ) {
            Transaction t = newTransaction();
            fillRequest(t, request.getBody(), request.getOffset(), request.getStartTime(), request.getEndTime());
            t.protocolType = ActivityTracker.getHttpsType(t.url);
            finish(t, lost);
        }
        for (Iterator<Http2Stream> it = pendingStreams.values().iterator(); it.hasNext(); ) {
            Transaction t = newTransaction();
            fillHttp2Request(t, it.next());
            it.remove();
            finish(t, lost);
        }
        if (webSocket != null) {
            if (webSocket.responseEndUs < endTimeUs) {
                webSocket.responseEndUs = endTimeUs;
            }
            Transaction ws = webSocket;
            webSocket = null;
            finish(ws, statusCode);
        }
        if (connectNum == 0 && statusCode != 0 && !accepted) {
            // the connection failed before any exchange
            Transaction t = newTransaction();
            t.url = (ssl ? "https://" : "http://") + (host != null ? host : getTargetIp() + ":" + remotePort);
            t.protocolType = ActivityTracker.getHttpsType(t.url);
            t.requestStartUs = startTimeUs;
            t.requestEndUs = startTimeUs + Math.max(0, durationUs);
            t.responseStartUs = t.requestEndUs;
            t.responseEndUs = Math.max(t.requestEndUs, endTimeUs);
            finish(t, statusCode);
        }
        closed = true;
    }

    private void dropParser(RuntimeException e) {
        LogManager.getLogger().error("net parser failed on " + this + ", the rest of the connection is not parsed", e);
        parser = null;
    }

    private Transaction newTransaction() {
        Transaction t = new Transaction();
        t.firstOnConnection = !hasTransactions;
        hasTransactions = true;
        return t;
    }

    private boolean hasTransactions;

    private void finish(Transaction t, int socketError) {
        t.socketError = socketError;
        t.errorId = socketError != 0 ? ActivityTracker.mapStatusCode(socketError, socketError) : t.httpStatus;
        if (t.responseEndUs == 0) {
            t.responseStartUs = t.requestEndUs;
            t.responseEndUs = Math.max(t.requestEndUs, endTimeUs);
        }
        synchronized (finished) {
            finished.add(t);
        }
    }

    private void fillRequest(Transaction t, String headers, int size, long startUs, long endUs) {
        t.requestHeader = headers == null ? "" : headers;
        t.requestSize = size;
        t.requestStartUs = startUs;
        t.requestEndUs = endUs;
        String line = t.requestHeader;
        int eol = line.indexOf('\r');
        if (eol < 0) {
            eol = line.indexOf('\n');
        }
        String[] parts = (eol >= 0 ? line.substring(0, eol) : line).trim().split("\\s+");
        t.method = parts.length > 0 ? parts[0] : "";
        String path = parts.length > 1 ? parts[1] : "";
        if (path.startsWith("http://") || path.startsWith("https://")) {
            t.url = path;
        } else {
            String h = ByteUtils.getHeader("Host", t.requestHeader);
            if (h.length() == 0) {
                h = host != null ? host : getTargetIp() + ":" + remotePort;
            }
            t.url = (ssl ? "https://" : "http://") + h + path;
        }
    }

    private void fillHttp2Request(Transaction t, Http2Stream request) {
        t.requestHeader = request.getBody() == null ? "" : request.getBody();
        t.requestSize = request.getOffset();
        t.requestStartUs = request.getStartTime();
        t.requestEndUs = request.getEndTime();
        t.method = headerOf(t.requestHeader, ":method");
        String url = request.buildUrl();
        if (url == null || !url.contains("://")) {
            String authority = headerOf(t.requestHeader, ":authority");
            url = (ssl ? "https://" : "http://") + (authority.length() > 0 ? authority
                    : host != null ? host : getTargetIp() + ":" + remotePort) + (url == null ? "" : url);
        }
        t.url = url;
        String a = headerOf(t.requestHeader, ":authority");
        setHost(a.length() > 0 ? a : null);
        t.protocolType = ActivityTracker.getHttpH2Type(url);
    }

    /** The value of a header in a "name: value" per line block (HTTP/2 headers), "" when absent. */
    private static String headerOf(String block, String name) {
        for (String line : block.split("\r\n")) {
            if (line.regionMatches(true, 0, name + ":", 0, name.length() + 1)) {
                return line.substring(name.length() + 1).trim();
            }
        }
        return "";
    }
}
