package com.welvilio.common;

/**
 * A captured network record: a DNS lookup (type 1) or a socket connection (type 2).
 */
public abstract class NetRecord {

    public static final int TYPE_DNS = 1;
    public static final int TYPE_SOCKET = 2;

    private final int type;

    protected NetRecord(int type) {
        this.type = type;
    }

    public final int getType() {
        return type;
    }
}
