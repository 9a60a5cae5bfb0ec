package com.welvilio.hpack;

/**
 * HTTP/2 SETTINGS seen on a connection (RFC 7540 6.5.2), and the values acknowledged by the peer.
 */
public final class Http2Settings {

    public int headerTableSize = 4096;
    public int enablePush = 1;
    public int maxConcurrentStreams = Integer.MAX_VALUE;
    public int initialWindowSize = 65535;
    public int maxFrameSize = 16384;
    public int maxHeaderListSize = Integer.MAX_VALUE;

    public int ackedHeaderTableSize = 4096;
    public int ackedEnablePush = 1;
    public int ackedMaxConcurrentStreams = Integer.MAX_VALUE;
    public int ackedInitialWindowSize = 65535;

    public Http2Settings() {
    }
}
