package com.welvilio.parser;

import com.welvilio.transfer.DataChannel;
import com.welvilio.transfer.ParseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the framed parsers (HTTP/2, WebSocket): bytes are cut into frames, frames are gathered into streams,
 * and each finished stream is handed to the connection.
 */
public abstract class StreamParserBase extends ConnectionParser {

    private final List inboundStreams = new ArrayList();
    private final List outboundStreams = new ArrayList();
    private DataChannel inboundFrame;
    private DataChannel outboundFrame;

    public StreamParserBase(ResultRecord connection) {
        super(connection);
    }

    @Override
    public boolean isMultiplexed() {
        return true;
    }

    @Override
    public void flush(boolean close) {
        if (inboundFrame != null) {
            inboundFrame.setMode(0);
        }
        if (outboundFrame != null) {
            outboundFrame.setMode(0);
        }
        if (close) {
            inboundFrame = null;
            outboundFrame = null;
        }
    }

    public final List getInboundStreams() {
        return inboundStreams;
    }

    public final List getOutboundStreams() {
        return outboundStreams;
    }

    public abstract DataChannel newStream(long timeUs, long estimate, int initial);

    public abstract ParseListener obtainStream(boolean inbound, DataChannel frame);

    @Override
    public void onReceive(int systemOffset, long timeUs, long estimate, byte[] data) {
        parse(true, systemOffset, timeUs, estimate, data, 0);
    }

    @Override
    public void onSend(int systemOffset, long timeUs, long estimate, byte[] data) {
        parse(false, systemOffset, timeUs, estimate, data, 0);
    }

    /**
     * Reads frames from data[startOffset..]; a frame left incomplete continues with the next chunk of the
     * same direction.
     */
    public final void parse(boolean inbound, int systemOffset, long timeUs, long estimate, byte[] data,
                            int startOffset) {
        if (data == null) {
            return;
        }
        DataChannel frame = inbound ? inboundFrame : outboundFrame;
        if (frame != null) {
            frame.setTimestamp(estimate);
            frame.setMode(systemOffset);
        }
        int offset = startOffset;
        while (offset < data.length) {
            if (frame == null) {
                frame = newStream(timeUs, estimate, systemOffset);
            }
            int next = frame.feed(offset, data);
            if (!frame.isClosed() || next <= offset) {
                break;
            }
            offset = next;
            ParseListener stream = obtainStream(inbound, frame);
            frame = null;
            if (stream != null && stream.isReady()) {
                (inbound ? inboundStreams : outboundStreams).remove(stream);
                getConnection().handleStream(inbound, stream);
            }
        }
        if (inbound) {
            inboundFrame = frame;
        } else {
            outboundFrame = frame;
        }
    }
}
