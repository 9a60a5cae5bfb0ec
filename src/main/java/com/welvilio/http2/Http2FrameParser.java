/*
 * Incrementally parses one HTTP/2 frame from byte chunks handed to feed, which may split the frame
 * at any byte. A byte-valued state walks the 9-byte header in order: three length bytes (1), type
 * (2), flags (3) and four stream-id bytes (4). It then reads the payload (5) and ends at 0, after
 * which feed consumes nothing more. Accessors decode the buffered length and stream id, test flag
 * bits, and report how many bytes the frame has taken so far. The stream id, counters and
 * timestamps given at construction are passed through for the caller.
 */
package com.welvilio.http2;

import com.welvilio.transfer.DataChannel;
import com.welvilio.buffer.ByteBuffer2;

public final class Http2FrameParser implements DataChannel {
    private int streamId;
    private byte frameType;
    /**
     * Starts at 1, ready for the first length byte; 0 marks a finished frame, as isClosed reports.
     */
    private byte state = 1;
    private ByteBuffer2 lengthBytes;
    private ByteBuffer2 streamIdBytes;
    private byte flags;
    private ByteBuffer2 payload;
    private long endTime;
    private long startTime;
    /**
     * Payload bytes consumed so far in state 5, counted whether or not they were kept.
     */
    private int payloadRead;
    /**
     * Incremented by setMode and read back through getReadCount.
     */
    private int readCount;


    public Http2FrameParser(long startTime, long endTime, int readCount, int streamId) {
        this.streamId = streamId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.readCount = readCount;
    }

    /**
     * Copies sourceInBufLen bytes from source at index start into payload, creating the buffer on
     * first use; the arguments reach append in source, length, start order.
     */
    private void appendPayload(int start, int sourceInBufLen, byte[] source) {
        // DATA frames (type 0) are only counted, their payload is not kept
        boolean hasPayload = frameType != 0;
        if (hasPayload) {
            if (payload == null) {
                payload = new ByteBuffer2();
            }
            payload.append(source, sourceInBufLen, start);
        }
    }

    private boolean hasFlag(byte flag) {
        // True only when every bit of flag is also set in flags.
        return flag == (flags & flag);
    }

    @Override
    public int getState() {
        // Returns the stream id given at construction, not the parse state.
        return streamId;
    }

    @Override
    public int feed(int start, byte[] source) {
        int ph2FrameStart = start;
        int sourceInBufLen = source.length;
        while (ph2FrameStart < sourceInBufLen && !isClosed()) {
            int buildLength = 0;
            switch (state) {
                case 1:
                    // 3-byte payload length
                    byte b1 = source[ph2FrameStart];
                    if (lengthBytes == null) {
                        lengthBytes = new ByteBuffer2();
                    }
                    // The size check stops a fourth byte being appended; once three bytes are held
                    // the next byte is read as the type.
                    if (lengthBytes.toByteArray() == null || lengthBytes.toByteArray().length < 3) {
                        lengthBytes.appendByte(b1);
                    }
                    if (lengthBytes.toByteArray().length >= 3) {
                        state = 2;
                    }
                    buildLength++;
                    break;
                case 2:
                    // frame type
                    byte b2 = source[ph2FrameStart];
                    this.frameType = b2;
                    buildLength++;
                    state = 3;
                    break;
                case 3:
                    // flags
                    byte b3 = source[ph2FrameStart];
                    this.flags = b3;
                    buildLength++;

                    state = 4;
                    break;
                case 4:
                    // 4-byte stream identifier
                    byte b = source[ph2FrameStart];
                    if (streamIdBytes == null) {
                        streamIdBytes = new ByteBuffer2();
                    }
                    if (streamIdBytes.toByteArray() == null || streamIdBytes.toByteArray().length < 4) {
                        streamIdBytes.appendByte(b);
                    }
                    if (streamIdBytes.toByteArray().length >= 4) {
                        state = 5;
                        // A zero-length frame closes right after its header, so feeding 9 header
                        // bytes with length 0 returns start + 9.
                        if (getPayloadLength() == 0) {
                            state = 0;
                        }
                    }
                    buildLength++;
                    break;
                case 5:
                    // payload
                    int payloadLength = getPayloadLength();
                    // Bytes still owed: for length 100 with 60 already read, 40 are needed. If
                    // only 25 remain in source, all 25 are taken, payloadRead becomes 85 and the
                    // state stays 5 for the next feed.
                    buildLength = payloadLength - payloadRead;
                    int sourcePayloadReadLength = source.length - ph2FrameStart;
                    if (buildLength <= sourcePayloadReadLength) {
                        appendPayload(ph2FrameStart, buildLength, source);
                        payloadRead += buildLength;
                        state = 0;
                    } else {
                        buildLength = sourcePayloadReadLength;
                        appendPayload(ph2FrameStart, buildLength, source);
                        payloadRead += buildLength;
                    }
                    break;
                default:
                    break;
            }
            ph2FrameStart += buildLength;
        }
        return ph2FrameStart;
    }

    @Override
    public void setMode(int mode) {
        readCount++;
    }

    @Override
    public void setTimestamp(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public boolean isComplete() {
        byte frameTypeInt = frameType;
        // The signed check excludes negative bytes and the unsigned check caps the type at 8, so
        // only types 2 through 8 count.
        return frameTypeInt > 1 && (frameTypeInt & 0xff) < 9;
    }

    @Override
    public boolean isClosed() {
        return state == 0;
    }

    @Override
    public int getCode() {
        // Only a fully read 4-byte id is decoded; -1 is returned before that.
        if (streamIdBytes == null||streamIdBytes.toByteArray().length!=4) {
            return -1;
        }
        byte[] bytes = streamIdBytes.toByteArray();
        // Shifting the first byte left by 25 pushes its top bit out of the int before the shift
        // back, so that bit never reaches the result; a negative outcome returns -2.
        int result = ((bytes[0] & 0xff) << 25) >> 1 | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        if (result < 0) return -2;
        return result;
    }

    public byte getFrameType() {
        return frameType;
    }

    public int getPayloadLength() {
        if (lengthBytes == null||lengthBytes.toByteArray().length!=3) {
            return 0;
        }
        byte[] bytes = lengthBytes.toByteArray();
        // Big-endian 24-bit value, e.g. bytes 00 01 00 give 256; the result is 0 until all three
        // bytes are read.
        return ((bytes[0] & 0xff) << 16) | ((bytes[1] & 0xff) << 8) | (bytes[2] & 0xff);
    }

    public int getPadLength() {
        if (payload != null) {
            byte[] bytes = payload.toByteArray();
            if (bytes == null || bytes.length == 0) {
                return 0;
            }
            // The pad length is the first stored payload byte; type 0 payloads are never stored,
            // so for them this yields 0.
            return bytes[0] & 0xff;
        } else {
            return 0;
        }
    }

    public boolean isAck() {
        // Reads bit 0x1, the same bit isEndStream reads; which meaning applies depends on the
        // frame type.
        return hasFlag((byte) 1);
    }

    public boolean isEndHeaders() {
        return hasFlag((byte) 4);
    }

    public boolean isEndStream() {
        return hasFlag((byte) 1);
    }

    public boolean isPadded() {
        return hasFlag((byte) 8);
    }

    public boolean hasPriority() {
        // Only HEADERS frames (type 1) report the 0x20 priority flag.
        return frameType == 1 && hasFlag((byte) 0x20);
    }

    public int getTotalLength() {
        int buildLength = 0;
        // the frame header takes 9 bytes
        switch (state) {
            case 0:
                buildLength = getPayloadLength() + 9;
                break;
            case 1:
                if(lengthBytes !=null){
                    buildLength=lengthBytes.size();
                }
                break;
            case 2:
                buildLength = 3;
                break;
            case 3:
                buildLength = 4;
                break;
            case 4:
                buildLength = streamIdBytes == null ? 5 : 5+streamIdBytes.size();
                break;
            case 5:
                buildLength = payloadRead + 9;
                break;
            default:
                break;
        }
        return buildLength;
    }

    public int getReadCount() {
        return readCount;
    }

    public ByteBuffer2 getPayloadBuffer(){
        // Null for type 0 frames and for frames with an empty payload, since appendPayload never
        // ran for them.
        return payload;
    }
}
