package com.welvilio.parser;

/**
 * A protocol parser bound to one connection. onReceive gets the bytes the app sent (requests),
 * onSend the bytes the app received (responses), as the capture hook sees them.
 */
public abstract class ConnectionParser {

    private final ResultRecord connection;

    protected ConnectionParser(ResultRecord connection) {
        this.connection = connection;
    }

    public final ResultRecord getConnection() {
        return connection;
    }

    /** Whether transfers of this protocol interleave, so that new frames start at the connection's chunk count. */
    public abstract boolean isMultiplexed();

    /** Counts one more chunk for the open transfers; with close, ends them (the connection closed). */
    public abstract void flush(boolean close);

    public abstract void onReceive(int systemOffset, long timeUs, long estimate, byte[] data);

    public abstract void onSend(int systemOffset, long timeUs, long estimate, byte[] data);
}
