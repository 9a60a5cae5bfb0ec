package com.welvilio.http2;

public final class Http2Utils {

    /** The client connection preface of HTTP/2 (RFC 7540 3.5). */
    public static final String PREFACE = "PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n";

    private Http2Utils() {
    }

    /** Whether the data starts with (a part of) the HTTP/2 client preface. */
    public static boolean isHttp2Data(byte[] data) {
        if (data == null || data.length < 14) {
            return false;
        }
        int n = Math.min(data.length, PREFACE.length());
        for (int i = 0; i < n; i++) {
            if (data[i] != PREFACE.charAt(i)) {
                return false;
            }
        }
        return true;
    }
}
