package com.welvilio.parser;

/**
 * One request/response exchange seen on a connection (an HTTP/1 message pair, an HTTP/2 stream pair,
 * or a WebSocket session from its upgrade to the close).
 */
public final class Transaction {

    public String url = "";
    public String method = "";
    /** 1/2 http/https, 3/4 h2c/h2, 5/6 ws/wss (ActivityTracker.getHttpsType/getHttpH2Type/getWssType). */
    public int protocolType;
    public String requestHeader = "";
    public String responseHeader = "";
    public String mimeType = "";
    public int requestSize;
    public int responseSize;
    public long requestStartUs;
    public long requestEndUs;
    public long responseStartUs;
    public long responseEndUs;
    public int httpStatus;
    /** HTTP status, or the mapped socket error when the exchange failed. */
    public int errorId;
    /** The socket error (errno or 652/653 for a close while connecting / before the response). */
    public int socketError;
    /** First exchange of its connection: DNS, connect and SSL time belong to it. */
    public boolean firstOnConnection;

    @Override
    public String toString() {
        return "Transaction[" + method + " " + url + " -> " + httpStatus + ", err=" + errorId + ", req=" + requestSize
                + "B, resp=" + responseSize + "B, pt=" + protocolType + "]";
    }
}
