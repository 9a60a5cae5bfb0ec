package com.welvilio.buffer;

import java.nio.charset.Charset;

/**
 * Collects the bytes of an HTTP header block or a chunk-size line.
 */
public final class ByteCache {

    private ByteBuffer2 buffer = new ByteBuffer2();

    public ByteCache() {
    }

    /** Appends data[0 .. length). */
    public final void append(byte[] data, int length) {
        if (data != null) {
            buffer.append(data, Math.min(length, data.length), 0);
        }
    }

    public final void appendByte(byte b) {
        buffer.appendByte(b);
    }

    /** The content, null when empty. */
    public final byte[] getBytes() {
        return buffer.toByteArray();
    }

    public final String asString() {
        byte[] bytes = buffer.toByteArray();
        return bytes == null ? null : new String(bytes, Charset.forName("ISO-8859-1"));
    }

    public final void clear() {
        buffer = new ByteBuffer2();
    }
}
