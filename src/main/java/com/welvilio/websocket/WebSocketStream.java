package com.welvilio.websocket;

import com.welvilio.transfer.DataChannel;
import com.welvilio.transfer.ParseListener;

/**
 * One WebSocket message: a single complete frame, or a fragmented message up to its FIN frame.
 */
public final class WebSocketStream implements ParseListener {

    private final boolean request;
    private int opcode = -1;
    private int frameCount;
    private long payloadLength;
    private long wireLength;
    private boolean finished;
    private long startTime;
    private long endTime;

    public WebSocketStream(boolean request, DataChannel frame) {
        this.request = request;
        if (frame != null) {
            startTime = frame.getStartTime();
        }
    }

    @Override
    public void setChannel(DataChannel rs) {
        WebSocketFrame frame = (WebSocketFrame) rs;
        if (opcode < 0 || opcode == 0) {
            opcode = frame.getCode();
        }
        frameCount++;
        payloadLength += frame.getPayloadLength();
        wireLength += frame.getTotalLength();
        endTime = frame.getEndTime();
        finished = frame.isFinal();
    }

    @Override
    public boolean isReady() {
        return finished;
    }

    @Override
    public int getCount() {
        return frameCount;
    }

    /** Sent by the app (true) or received (false). */
    public boolean isRequest() {
        return request;
    }

    public int getOpcode() {
        return opcode;
    }

    public long getPayloadLength() {
        return payloadLength;
    }

    public long getWireLength() {
        return wireLength;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
