/*
 * Builds up one HTTP/2 stream's view from parsed frames handed to setChannel one at a time. Each
 * frame adds its consumed byte count and read count to the inherited totals. Its type drives a
 * state kept by the base class: 1 headers begun, 2 in continuation, 3 headers ended, 4 data seen,
 * 5 stream ended, 6 reset. Header block fragments from HEADERS, PUSH_PROMISE and CONTINUATION are
 * concatenated and HPACK-decoded once the headers end, filling the status, scheme, authority, path
 * and a text dump. SETTINGS frames write into the settings held by the decoder, and RST_STREAM or
 * GOAWAY error codes overwrite the status code.
 */
package com.welvilio.http2;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.hpack.HpackDecoder;
import com.welvilio.hpack.HpackHeader;
import com.welvilio.hpack.Http2Settings;
import com.welvilio.transfer.DataChannel;
import com.welvilio.transfer.ParseListener;
import com.welvilio.transfer.TransferBase;
import com.welvilio.buffer.ByteBuffer2;
import com.welvilio.common.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * HTTP/2 类型的stream
 */
public final class Http2Stream extends TransferBase implements ParseListener {

    private int streamId;

    /**
     * Concatenated header block fragments waiting for HPACK decoding.
     */
    private ByteBuffer2 headerBlock;
    /**
     * Decoded headers, one CRLF-terminated line each; while null, parseHeaders will still try to
     * decode.
     */
    private String headers;
    /**
     * Sum of DATA payload lengths less padding.
     */
    private int dataLength;
    /**
     * Sum of HEADERS and PUSH_PROMISE payload lengths less padding; CONTINUATION frames are not
     * added.
     */
    private int receivedDataLength;
    private String scheme = null;
    private String authority = null;
    private String path = null;
    /**
     * Holds the :status value, or a nonzero RST_STREAM or GOAWAY error code, whichever was written
     * last.
     */
    private int statusCode;
    private HpackDecoder hpackDecoder;
    /**
     * Keeps the HEADERS, PUSH_PROMISE and CONTINUATION parsers handed in.
     */
    private List frames = new ArrayList();
    /**
     * Set when END_STREAM arrives on a HEADERS frame before END_HEADERS, so the CONTINUATION that
     * ends the headers can move straight to state 5.
     */
    private boolean endStreamPending;

    public Http2Stream(boolean isClient,
                       HpackDecoder hpackDecoder,
                       long startTime,
                       long endTime,
                       int readCount,
                       int streamId) {
        super(startTime, endTime, 0, 0, readCount, (byte) 3);
        this.streamId = streamId;
        this.hpackDecoder = hpackDecoder;
    }

    private void parseSettings(ByteBuffer2 payload) {
        if (payload == null) {
            return;
        }
        byte[] payloadBytes = payload.toByteArray();
        // The payload is used only if its length is a positive multiple of 6; otherwise every
        // entry is skipped. For example, 12 bytes hold two entries, at offsets 0 and 6.
        if (payloadBytes != null && payloadBytes.length > 0 && payloadBytes.length % 6 == 0) {
            //6byte,2byte setting,4byte 数据
            for (int i = 0; i < payloadBytes.length; i += 6) {
                byte key0 = payloadBytes[i];
                byte key1 = payloadBytes[i + 1];
                byte[] keyBytes = new byte[]{key0, key1};
                byte value0 = payloadBytes[i + 2];
                byte value1 = payloadBytes[i + 3];
                byte value2 = payloadBytes[i + 4];
                byte value3 = payloadBytes[i + 5];
                byte[] valueBytes = new byte[]{value0, value1, value2, value3};
                short setNum = ByteUtils.readShort(keyBytes);
                int setNumData = ByteUtils.readInt(valueBytes);
                Http2Settings settings = hpackDecoder.getSettings();
                // Identifiers 1 to 6 map to the settings fields; any other identifier is ignored.
                switch (setNum) {
                    case 1:
                        settings.headerTableSize = setNumData;
                        break;
                    case 2:
                        settings.enablePush = setNumData;
                        break;
                    case 3:
                        settings.maxConcurrentStreams = setNumData;
                        break;
                    case 4:
                        settings.initialWindowSize = setNumData;
                        break;
                    case 5:
                        settings.maxFrameSize = setNumData;
                        break;
                    case 6:
                        settings.maxHeaderListSize = setNumData;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void appendHeaderBlock(byte[] source, int length, int offset) {
        // Drops fragments that would read outside source. Comparing offset with source.length -
        // length avoids overflowing offset + length. A non-positive length, such as a HEADERS
        // payload no longer than its priority bytes, is logged and dropped.
        if (source == null || length <= 0 || offset < 0 || offset > source.length - length) {
            ActivityTracker.logError("http2 header block fragment out of range, length:" + length + ", offset:" + offset);
            return;
        }
        if (headerBlock == null) {
            headerBlock = new ByteBuffer2();
        }
        headerBlock.append(source, length, offset);
    }

    private void parseHeaders() {
        HpackDecoder hpackDecoder = this.hpackDecoder;
        int state = getState();
        // decode once all header fragments have arrived
        if (state < 3 || headers != null || hpackDecoder == null || headerBlock == null) return;
        List<HpackHeader> hpackHeaders = hpackDecoder.decode(headerBlock.toByteArray());
        for (HpackHeader header : hpackHeaders) {
            if (HpackHeader.STATUS.equals(header.name)) {
                try {
                    // The status is parsed from the UTF-8 text first and then from toString; if
                    // both fail, statusCode keeps its previous value.
                    statusCode = Integer.parseInt(header.value.utf8());
                } catch (Exception e) {
                    ActivityTracker.logError("http2 parsing header(:status),header.value.utf8() Exception:" +
                            e + ",value:" + header.value.utf8());
                    try {
                        statusCode = Integer.parseInt(header.value.toString());
                    } catch (Exception e1) {
                        ActivityTracker.logError("http2 parsing header(:status), header.value.toString() Exception:"
                                + e1 + ",value:" + header.value.toString());
                    }
                }
            } else if (HpackHeader.METHOD.equals(header.name)) {
                header.value.utf8();
            } else if (HpackHeader.SCHEME.equals(header.name)) {
                scheme = header.value.utf8();
            } else if (HpackHeader.AUTHORITY.equals(header.name)) {
                authority = header.value.utf8();
            } else if (HpackHeader.PATH.equals(header.name)) {
                path = header.value.utf8();
            }
            // Every decoded header, pseudo-headers included, is appended in its toString form
            // followed by CRLF.
            if (headers == null) {
                headers = header.toString() + "\r\n";
            } else {
                headers += header.toString() + "\r\n";
            }
        }
        ActivityTracker.logInfo("http2 parsed header:" + headers);
    }

    @Override
    public boolean isReady() {
        return isDone();
    }

    @Override
    public int getCount() {
        return streamId;
    }

    @Override
    public int getResponseCode() {
        return statusCode;
    }

    @Override
    public String getBody() {
        // Returns the decoded header text, which is null until headers are decoded; DATA payload
        // is never stored here.
        return headers;
    }

    /**
     * 是否已经解析完成，子类根据已经解析完成的状态设置判断自身是否解析完成。
     */
    @Override
    public boolean isDone() {
        // Done when the state is -1 or at least 5, so both end of stream (5) and reset (6) count.
        return getState() == -1 || getState() >= 5;
    }

    public String buildUrl() {
        String url = null;
        if (scheme != null && authority != null) {
            url = scheme.endsWith("://") ? scheme : (scheme + "://");
            url = url + authority;
        }
        if (path != null) {
            if (url == null) {
                url = path;
            } else {
                if (!url.endsWith("/") && !path.startsWith("/")) {
                    url = url + "/";
                }
                url = url + path;
            }
        }
        return url;
    }

    @Override
    public void setChannel(DataChannel dataChannel) {
        // Expects an Http2FrameParser, and any other DataChannel fails the cast. Each frame's
        // consumed length and read count are added to the inherited counters before its type is
        // handled.
        Http2FrameParser ph2Frame = (Http2FrameParser) dataChannel;

        setEndTime(ph2Frame.getEndTime());
        addOffset(ph2Frame.getTotalLength());
        addCount(ph2Frame.getReadCount());
        int frameType = ph2Frame.getFrameType();

        switch (frameType) {
            case 0:
                ActivityTracker.logInfo("http2 TYPE_DATA");
                // A DATA frame after end of stream is only logged; otherwise it moves the stream
                // to state 4.
                if (getState() >= 5) {
                    ActivityTracker.logError("h2stream may error, after PARSE_H2_ENDSTREAM should not has PARSE_H2_DATA !!!");
                }else{
                    setState((byte) 4);
                }
                boolean padded = false;
                int length = ph2Frame.getPayloadLength();
                padded = ph2Frame.isPadded();
                if (padded) {
                    int paddedLength = ph2Frame.getPadLength();
                    // Subtracts the padding plus its one-byte length field, e.g. payload 10 with
                    // pad length 3 leaves 6 data bytes.
                    if (paddedLength >= 0) {
                        length = length - (paddedLength + 1);
                    } else {
                        ActivityTracker.logError("error h2Frame! paddedlength is less than 0.");
                    }
                }
                dataLength += length;
                if (ph2Frame.isEndStream()) {
                    setState((byte) 5);
                }
                break;
            case 1:
                ActivityTracker.logInfo("http2 TYPE_HEADERS");
                if (getState() >= 3) {
                    ActivityTracker.logError("h2stream may error, after PARSE_H2_END_HEADERS should not has TYPE_HEADERS !!!");
                }else{
                    setState((byte) 1);
                }
                length = ph2Frame.getPayloadLength();
                padded = ph2Frame.isPadded();
                if (padded) {
                    int paddedlength = ph2Frame.getPadLength();
                    if (paddedlength >= 0) {
                        length = length - (paddedlength + 1);
                    } else {
                        ActivityTracker.logError("error h2Frame! paddedlength is less than 0.");
                    }
                }
                receivedDataLength += length;

                // with the PRIORITY flag, 5 bytes of priority data precede the header block
                int priority = ph2Frame.hasPriority() ? 5 : 0;
                if (ph2Frame.getPayloadBuffer() != null) {
                    // The fragment starts after the pad-length byte and priority bytes. For
                    // example, payload 20, padded with pad length 3 and with priority, gives
                    // length 16. The fragment is then 11 bytes from offset 6, leaving 3 padding
                    // bytes at the end.
                    appendHeaderBlock(ph2Frame.getPayloadBuffer().toByteArray(), length - priority, (padded ? 1 : 0) + priority);
                }
                if (ph2Frame.isEndHeaders()) {
                    setState((byte) 3);
                }
                if (ph2Frame.isEndStream()) {
                    // END_STREAM before END_HEADERS is deferred until a CONTINUATION ends the
                    // headers.
                    if (getState() < 3) {
                        endStreamPending = true;
                    } else {
                        setState((byte) 5);
                    }
                }
                frames.add(ph2Frame);
                // Decodes only once the state has reached 3, so earlier fragments are just
                // buffered.
                parseHeaders();
                break;
            case 2:
                ActivityTracker.logInfo("http2 TYPE_PRIORITY");
                break;
            case 3:
                ActivityTracker.logInfo("http2 TYPE_RST_STREAM");
                // State 6 counts as done in isDone.
                setState((byte) 6);
                ByteBuffer2 rstPayloadBuf = ph2Frame.getPayloadBuffer();
                byte[] rstStrBytes = rstPayloadBuf == null ? null : rstPayloadBuf.toByteArray();
                // Only an exact 4-byte payload is read as the unsigned error code. A code of 0
                // leaves statusCode unchanged, and larger codes are narrowed by the int cast.
                if (rstStrBytes != null && rstStrBytes.length == 4) {
                    long streamError = ByteUtils.readUnsignedInt(rstStrBytes);
                    if (streamError != 0) {
                        statusCode = (int) streamError;
                    }
                    ActivityTracker.logInfo("http2 parsed RST_STREAM streamId:" + streamId + ", error code:" + streamError);
                } else {
                    ActivityTracker.logError("http2 TYPE_RST_STREAM error code illegal! errorCodeBytes:"
                            + (rstStrBytes == null ? null : rstStrBytes.length));
                }
                break;
            case 4:
                ActivityTracker.logInfo("http2 TYPE_SETTINGS");
                ByteBuffer2 settingsPayloadBuf = ph2Frame.getPayloadBuffer();
                boolean isAck = ph2Frame.isAck();
                // Without the ACK bit the payload carries entries to apply. With ACK and an empty
                // payload, the current values are copied into the acked fields.
                if (!isAck) {
                    //需要ack
                    parseSettings(ph2Frame.getPayloadBuffer());
                } else {
                    if (settingsPayloadBuf == null || settingsPayloadBuf.toByteArray() == null ||
                            settingsPayloadBuf.toByteArray().length <= 0) {
                        // Writes go to the settings object held by the decoder, not to this
                        // stream.
                        Http2Settings settings = hpackDecoder.getSettings();
                        settings.ackedHeaderTableSize = settings.headerTableSize;
                        settings.ackedEnablePush = settings.enablePush;
                        settings.ackedMaxConcurrentStreams = settings.maxConcurrentStreams;
                        settings.ackedInitialWindowSize = settings.initialWindowSize;
                        int ackedmaxFrameSize = settings.maxFrameSize;
                        int ackedmaxHeaderListSize = settings.maxHeaderListSize;
                    }
                }
                break;
            case 5:
                ActivityTracker.logInfo("http2 TYPE_PUSH_PROMISE");

                if (getState() >= 3) {
                    ActivityTracker.logError("h2stream may error, after PARSE_H2_END_HEADERS should not has TYPE_PUSH_PROMISE !!!");
                }else{
                    setState((byte) 1);
                }
                length = ph2Frame.getPayloadLength();
                padded = ph2Frame.isPadded();
                if (padded) {
                    int paddedlength = ph2Frame.getPadLength();
                    if (paddedlength >= 0) {
                        length = length - (paddedlength + 1);
                    } else {
                        ActivityTracker.logError("error h2Frame! paddedlength is less than 0.");
                    }
                }
                receivedDataLength += length;

                // the 4-byte promised stream id precedes the header block
                if (ph2Frame.getPayloadBuffer() != null) {
                    // For example, an unpadded payload of 30 gives a 26-byte fragment from offset
                    // 4; when padded, the offset is 5.
                    appendHeaderBlock(ph2Frame.getPayloadBuffer().toByteArray(), length - 4, (padded ? 1 : 0) + 4);
                }
                if (ph2Frame.isEndHeaders()) {
                    setState((byte) 3);
                }
                // Unlike HEADERS, END_STREAM here moves straight to state 5 even before
                // END_HEADERS.
                if (ph2Frame.isEndStream()) {
                    setState((byte) 5);
                }
                frames.add(ph2Frame);
                parseHeaders();
                break;
            case 6:
                ActivityTracker.logInfo("http2 TYPE_PING");
                break;
            case 7:
                ActivityTracker.logInfo("http2 TYPE_GOAWAY");
                length = ph2Frame.getPayloadLength();
                // Together the two checks require at least 8 payload bytes, enough for the last
                // stream id and the error code.
                if (length < 4) {
                    break;
                }
                length -= 4;
                if (length < 4) {
                    break;
                }
                // error code follows the 4-byte last stream id
                ByteBuffer2 goAwayPayloadBuf = ph2Frame.getPayloadBuffer();
                // Bytes 4 to 7 of the stored payload form the error code; a stored buffer under 8
                // bytes is logged instead.
                byte[] errorCodeBytes = (goAwayPayloadBuf == null || goAwayPayloadBuf.size() < 8)
                        ? null : goAwayPayloadBuf.copyRange(4, 8);
                if (errorCodeBytes != null && errorCodeBytes.length == 4) {
                    long irrorCode = ByteUtils.readUnsignedInt(errorCodeBytes);
                    if (irrorCode != 0) {
                        statusCode = (int) irrorCode;
                    }
                } else {
                    ActivityTracker.logError("http2 TYPE_GOAWAY error code illegal! errorCodeBytes:"
                            + (errorCodeBytes == null ? null : errorCodeBytes.length));
                }
                break;
            case 8:
                ActivityTracker.logInfo("http2 TYPE_WINDOW_UPDATE");
                break;
            case 9:
                ActivityTracker.logInfo("http2 TYPE_CONTINUATION");

                if (getState() >= 3) {
                    ActivityTracker.logError("h2stream may error, after PARSE_H2_END_HEADERS should not has PARSE_H2_CONTINUATION !!!");
                }else{
                    setState((byte) 2);
                }

                if (ph2Frame.getPayloadBuffer() != null) {
                    // CONTINUATION has no padding or priority fields, so the whole payload is the
                    // fragment.
                    appendHeaderBlock(ph2Frame.getPayloadBuffer().toByteArray(), ph2Frame.getPayloadLength(), 0);
                }
                if (ph2Frame.isEndHeaders()) {
                    // Ends in 5 when END_STREAM was deferred from HEADERS, otherwise in 3.
                    setState((byte) (endStreamPending ? 5 : 3));
                }
                frames.add(ph2Frame);
                parseHeaders();
                break;
            case 10:
                ActivityTracker.logInfo("http2 TYPE_ALTSVC");
                break;
            case 11:
                ActivityTracker.logInfo("http2 TYPE_BLOCKED");
                break;
            default:
                ActivityTracker.logInfo("http2 TYPE_UNKNOW!!!");

        }
    }

    public int getErrorCode() {
        // Reads the same field as getResponseCode, so it returns the :status value when no error
        // code was recorded.
        return statusCode;
    }
}
