package com.welvilio.buffer;

import java.util.Arrays;

/**
 * Growable byte buffer.
 */
public final class ByteBuffer2 {

    private byte[] data = new byte[0];
    private int size;

    public ByteBuffer2() {
    }

    /** Appends src[offset .. offset+length). */
    public final void append(byte[] src, int length, int offset) {
        if (src == null || length <= 0) {
            return;
        }
        ensure(size + length);
        System.arraycopy(src, offset, data, size, length);
        size += length;
    }

    public final void appendByte(byte b) {
        ensure(size + 1);
        data[size++] = b;
    }

    /** A copy of the content, null when empty. */
    public final byte[] toByteArray() {
        return size == 0 ? null : Arrays.copyOf(data, size);
    }

    public final byte[] getData() {
        return toByteArray();
    }

    public final int size() {
        return size;
    }

    /** A copy of the bytes [from, to). */
    public final byte[] copyRange(int from, int to) {
        if (from < 0 || to > size || from > to) {
            throw new IndexOutOfBoundsException("range " + from + ".." + to + " of " + size);
        }
        return Arrays.copyOfRange(data, from, to);
    }

    private void ensure(int capacity) {
        if (capacity > data.length) {
            data = Arrays.copyOf(data, Math.max(capacity, data.length * 2 + 16));
        }
    }
}
