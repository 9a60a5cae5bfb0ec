package com.welvilio.hpack;

import com.squareup.okhttp.internal.framed.ErrorCode;
import com.squareup.okhttp.internal.framed.FrameReader;
import com.squareup.okhttp.internal.framed.Header;
import com.squareup.okhttp.internal.framed.HeadersMode;
import com.squareup.okhttp.internal.framed.Http2;
import com.squareup.okhttp.internal.framed.Settings;
import com.welvilio.log.LogManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

/**
 * HPACK decoder for one direction of an HTTP/2 connection; its dynamic table persists between blocks.
 * Decoding is done by OkHttp 2's HTTP/2 frame reader (public API), fed each header block as a synthetic
 * HEADERS (+ CONTINUATION) frame on stream 1.
 */
public final class HpackDecoder {

    private static final int MAX_FRAME = 16384;

    private final Http2Settings settings;
    private final Buffer source = new Buffer();
    private final FrameReader reader = new Http2().newReader(source, true);
    private final List<HpackHeader> decoded = new ArrayList<HpackHeader>();

    private final FrameReader.Handler handler = new FrameReader.Handler() {
        @Override
        public void headers(boolean outFinished, boolean inFinished, int streamId, int associatedStreamId,
                            List<Header> headerBlock, HeadersMode headersMode) {
            for (Header h : headerBlock) {
                decoded.add(new HpackHeader(h.name, h.value));
            }
        }

        @Override
        public void data(boolean inFinished, int streamId, BufferedSource source, int length) throws IOException {
            source.skip(length);
        }

        @Override
        public void rstStream(int streamId, ErrorCode errorCode) {
        }

        @Override
        public void settings(boolean clearPrevious, Settings settings) {
        }

        @Override
        public void ackSettings() {
        }

        @Override
        public void ping(boolean ack, int payload1, int payload2) {
        }

        @Override
        public void goAway(int lastGoodStreamId, ErrorCode errorCode, ByteString debugData) {
        }

        @Override
        public void windowUpdate(int streamId, long windowSizeIncrement) {
        }

        @Override
        public void priority(int streamId, int streamDependency, int weight, boolean exclusive) {
        }

        @Override
        public void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders) {
        }

        @Override
        public void alternateService(int streamId, String origin, ByteString protocol, String host, int port,
                                     long maxAge) {
        }
    };

    public HpackDecoder(Http2Settings settings) {
        this.settings = settings;
    }

    public final Http2Settings getSettings() {
        return settings;
    }

    /**
     * Decodes one complete header block; returns the headers in order, or an empty list when the block is invalid.
     */
    public final synchronized List<HpackHeader> decode(byte[] headerBlock) {
        decoded.clear();
        source.clear();
        int length = headerBlock == null ? 0 : headerBlock.length;
        int pos = 0;
        do {
            int n = Math.min(MAX_FRAME, length - pos);
            boolean last = pos + n >= length;
            writeFrameHeader(n, pos == 0 ? 1 : 9, last ? 4 : 0);
            if (n > 0) {
                source.write(headerBlock, pos, n);
            }
            pos += n;
        } while (pos < length);
        try {
            reader.nextFrame(handler);
        } catch (Exception e) {
            LogManager.getLogger().warn("hpack decode failed: " + e);
            decoded.clear();
        }
        source.clear();
        return new ArrayList<HpackHeader>(decoded);
    }

    private void writeFrameHeader(int length, int type, int flags) {
        source.writeByte((length >>> 16) & 0xff);
        source.writeByte((length >>> 8) & 0xff);
        source.writeByte(length & 0xff);
        source.writeByte(type);
        source.writeByte(flags);
        source.writeInt(1);
    }
}
