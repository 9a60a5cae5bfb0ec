package com.welvilio.net;

/**
 * An HTTP answer: status code and body bytes (empty when none).
 */
public final class NetResponse {

    public int statusCode;
    public byte[] body;

    public NetResponse(int statusCode, byte[] body) {
        this.statusCode = statusCode;
        this.body = body == null ? new byte[0] : body;
    }
}
