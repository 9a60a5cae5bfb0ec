package com.welvilio.framing;

import com.welvilio.buffer.ByteCache;
import com.welvilio.common.ByteUtils;
import com.welvilio.http.HttpUtils;
import com.welvilio.transfer.TransferBase;

/**
 * One HTTP/1.x message (request or response) read from captured bytes: the header block up to the blank line,
 * then a Content-Length or chunked body. The header block is kept, the body only counted.
 */
public final class Http1Frame extends TransferBase {

    private static final int HEADER = 0, BODY = 1, CHUNK_SIZE = 2, CHUNK_DATA = 3, CHUNK_END = 4, TRAILER = 5;

    private final ByteCache header = new ByteCache();
    private final ByteCache line = new ByteCache();
    private int phase = HEADER;
    private int matched; // bytes of "\r\n\r\n" matched at the end of the header
    private long remaining;
    private String headers;

    public Http1Frame(long startTime, long endTime, int count, int bottomLen, byte type) {
        super(startTime, endTime, count, bottomLen, type);
    }

    /** Reads as much of data as belongs to this message; returns the number of bytes used. */
    @Override
    public final int consume(byte[] data) {
        if (data == null) {
            return 0;
        }
        int i = 0;
        while (i < data.length && !isDone()) {
            byte b = data[i];
            switch (phase) {
                case HEADER:
                    header.appendByte(b);
                    i++;
                    matched = (b == '\n' && (matched == 1 || matched == 3)) || (b == '\r' && (matched == 0 || matched == 2))
                            ? matched + 1 : (b == '\r' ? 1 : 0);
                    if (matched == 4) {
                        endHeader();
                    }
                    break;
                case BODY:
                case CHUNK_DATA: {
                    int n = (int) Math.min(remaining, data.length - i);
                    i += n;
                    remaining -= n;
                    if (remaining == 0) {
                        if (phase == BODY) {
                            setState((byte) -1);
                        } else {
                            phase = CHUNK_END;
                            remaining = 2;
                        }
                    }
                    break;
                }
                case CHUNK_END:
                    i++;
                    if (--remaining == 0) {
                        phase = CHUNK_SIZE;
                    }
                    break;
                default: // CHUNK_SIZE, TRAILER: read a line
                    i++;
                    if (b != '\n') {
                        if (b != '\r') {
                            line.appendByte(b);
                        }
                        break;
                    }
                    String text = line.asString();
                    line.clear();
                    if (phase == TRAILER) {
                        if (text == null) {
                            setState((byte) -1);
                        }
                    } else {
                        remaining = parseChunkSize(text);
                        phase = remaining > 0 ? CHUNK_DATA : TRAILER;
                    }
                    break;
            }
        }
        return i;
    }

    private void endHeader() {
        headers = header.asString();
        String chunked = ByteUtils.getHeader("Transfer-Encoding", headers);
        String length = ByteUtils.getHeader("Content-Length", headers);
        if (chunked.toLowerCase().contains("chunked")) {
            phase = CHUNK_SIZE;
        } else if (length.length() > 0 && parseLong(length) > 0) {
            phase = BODY;
            remaining = parseLong(length);
        } else {
            setState((byte) -1);
        }
    }

    private static long parseChunkSize(String text) {
        if (text == null) {
            return 0;
        }
        int semi = text.indexOf(';');
        try {
            return Long.parseLong((semi >= 0 ? text.substring(0, semi) : text).trim(), 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The status of a response message, 0 for a request or before the header is read. */
    @Override
    public final int getResponseCode() {
        return headers != null && headers.regionMatches(true, 0, "HTTP/", 0, 5) ? HttpUtils.parseResponseCode(
                headers.substring(0, Math.max(0, headers.indexOf('\r')))) : 0;
    }

    /** The header block (start line included), null before it is read whole. */
    @Override
    public final String getBody() {
        return headers;
    }
}
