package com.welvilio.websocket;

import com.welvilio.transfer.DataChannel;

/**
 * Reads one WebSocket frame (RFC 6455 5.2) from captured bytes: header, extended length, mask, payload.
 * The payload is only counted.
 */
public final class WebSocketFrame implements DataChannel {

    private static final int HEADER = 1, LENGTH = 2, EXT_LENGTH = 3, MASK = 4, PAYLOAD = 5, DONE = 0;

    private final int initial;
    private final long startTime;
    private long endTime;
    private int readCount;

    private int state = HEADER;
    private boolean fin;
    private int opcode;
    private boolean masked;
    private int extBytes;
    private long payloadLength;
    private long payloadRead;
    private int maskRead;
    private int totalLength;

    public WebSocketFrame(int initial, long timeUs, long estimate, int frameLimit) {
        this.initial = initial;
        this.startTime = timeUs;
        this.endTime = estimate;
        this.readCount = frameLimit;
    }

    @Override
    public int getState() {
        return initial;
    }

    @Override
    public int feed(int start, byte[] data) {
        int i = start;
        while (i < data.length && state != DONE) {
            int b = data[i] & 0xff;
            switch (state) {
                case HEADER:
                    fin = (b & 0x80) != 0;
                    opcode = b & 0x0f;
                    state = LENGTH;
                    i++;
                    break;
                case LENGTH:
                    masked = (b & 0x80) != 0;
                    int len = b & 0x7f;
                    if (len == 126) {
                        extBytes = 2;
                        state = EXT_LENGTH;
                    } else if (len == 127) {
                        extBytes = 8;
                        state = EXT_LENGTH;
                    } else {
                        payloadLength = len;
                        state = masked ? MASK : PAYLOAD;
                    }
                    i++;
                    break;
                case EXT_LENGTH:
                    payloadLength = (payloadLength << 8) | b;
                    i++;
                    if (--extBytes == 0) {
                        state = masked ? MASK : PAYLOAD;
                    }
                    break;
                case MASK:
                    i++;
                    if (++maskRead == 4) {
                        state = PAYLOAD;
                    }
                    break;
                default:
                    long n = Math.min(payloadLength - payloadRead, data.length - i);
                    payloadRead += n;
                    i += (int) n;
                    break;
            }
            if (state == PAYLOAD && payloadRead >= payloadLength) {
                state = DONE;
            }
        }
        totalLength += i - start;
        return i;
    }

    @Override
    public void setMode(int mode) {
        readCount++;
    }

    @Override
    public void setTimestamp(long timestamp) {
        endTime = timestamp;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    /** A whole message in one frame: FIN set and not a continuation frame. */
    @Override
    public boolean isComplete() {
        return fin && opcode != 0;
    }

    @Override
    public boolean isClosed() {
        return state == DONE;
    }

    /** The opcode (0 continuation, 1 text, 2 binary, 8 close, 9 ping, 10 pong). */
    @Override
    public int getCode() {
        return opcode;
    }

    public boolean isFinal() {
        return fin;
    }

    public long getPayloadLength() {
        return payloadLength;
    }

    /** Bytes of the whole frame read so far (header included). */
    public int getTotalLength() {
        return totalLength;
    }

    public int getReadCount() {
        return readCount;
    }
}
