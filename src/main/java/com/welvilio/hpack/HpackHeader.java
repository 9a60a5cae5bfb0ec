package com.welvilio.hpack;

import okio.ByteString;

/**
 * One decoded HTTP/2 header field.
 */
public final class HpackHeader {

    public static final ByteString STATUS = ByteString.encodeUtf8(":status");
    public static final ByteString METHOD = ByteString.encodeUtf8(":method");
    public static final ByteString SCHEME = ByteString.encodeUtf8(":scheme");
    public static final ByteString AUTHORITY = ByteString.encodeUtf8(":authority");
    public static final ByteString PATH = ByteString.encodeUtf8(":path");

    public final ByteString name;
    public final ByteString value;

    public HpackHeader(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String toString() {
        return name.utf8() + ": " + value.utf8();
    }
}
