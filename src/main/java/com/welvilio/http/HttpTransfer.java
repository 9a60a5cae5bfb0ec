/*
 * Parses one HTTP message incrementally from byte arrays of any size. Progress is kept in the
 * inherited state byte, so a header or body can span many consume calls. consume runs a CR/LF
 * state machine over the header and caches the header bytes. It then splits them into lines,
 * passes the first line to the subclass's parseStartLine, and records host, Content-Length,
 * chunked encoding and a trailer flag. consumeBody then counts a Content-Length body, or walks
 * chunked framing, without storing body bytes; state -1 ends parsing.
 */
package com.welvilio.http;

import java.util.Queue;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.buffer.ByteCache;
import com.welvilio.parser.ResultRecord;
import com.welvilio.transfer.TransferBase;

/*
 * Parse states: 0 none, 1 inside a header line, 2 line CR, 3 line end, 4 blank line CR,
 * 5 header end, 6 body (content-length), 7 chunk size, 8 chunk size CR, 9 chunk data,
 * 10 chunk data CR, 11 trailer, 12 trailer CR, 13 last chunk end, 14 last chunk CR, -1 done.
 */
public abstract class HttpTransfer extends TransferBase {

    /**
     * Caches header bytes across consume calls; getBody reads it back.
     */
    private ByteCache buffer = new ByteCache();

    /**
     * Last nonzero Content-Length seen; 0 means no length-delimited body.
     */
    private int contentLength = 0;
    /**
     * Body bytes counted so far against contentLength; the bytes themselves are not kept.
     */
    private int bodyRead = 0;
    private boolean chunked = false;
    private boolean hasTrailer = false;
    /**
     * Holds the hex digits of the current chunk-size line; cleared after each chunk's closing
     * CRLF.
     */
    private ByteCache chunkBuffer = new ByteCache();

    private int responseCode = 0;
    /**
     * Data bytes still expected in the current chunk.
     */
    private int chunkRemaining = 0;

    /**
     * Connection record shared with the other transfers of the connection, used for the HEAD check
     * and for the Host value.
     */
    private ResultRecord connection;


    /**
     * Passes type 1 to TransferBase for every HTTP transfer.
     */
    public HttpTransfer(ResultRecord rs, long startTime, long endTime, int count, int offset, int bottomLen) {
        super(startTime, endTime, count, offset, bottomLen, (byte) 1);

        connection = rs;
    }

    /**
     * Consumes body bytes from index i and returns the index after the last byte used. Example
     * chunked input "5\r\nhello\r\n0\r\n\r\n": '5' moves 5 to 7, CR to 8, and LF parses 5 and
     * enters 9. "hello" is jumped over, and CR LF return to 7. "0" CR LF gives size 0 and state
     * 13, and the last CR LF reach -1.
     */
    private int consumeBody(byte[] data, int i) {
        if (chunked) {
            boolean compare = true;
            int len = data.length;
            // i advances by one only when compare is true; the bulk skip sets i itself and clears
            // compare, so no byte is stepped over twice.
            for (; i < len && !isDone(); i = compare ? i + 1 : i) {
                byte b = data[i];
                compare = true;
                if (b == HttpUtils.CRLF[0]) {
                    if (getState() == 7) {
                        setState((byte) 8);
                    } else if (getState() == 9) {
                        // In state 9 a CR is chunk data while bytes remain, and ends the chunk
                        // once chunkRemaining is zero.
                        if (chunkRemaining <= 0) {
                            setState((byte) 10);
                        } else {
                            chunkRemaining--;
                        }
                    } else if (getState() == 11) {
                        setState((byte) 12);
                    } else if (getState() == 13) {
                        setState((byte) 14);
                    }

                } else if (b == HttpUtils.CRLF[1]) {
                    if (getState() == 8) {
                        setState((byte) 9);
                        byte[] chunkedLengthBytes = chunkBuffer.getBytes();
                        // A size buffer that is not valid hex parses as 0, which is then taken as
                        // the last chunk.
                        chunkRemaining = parseChunkSize(chunkedLengthBytes);
                        if (chunkRemaining == 0) { // last chunk
                            // With a Trailer header, one trailer line is read in states 11 and 12
                            // before the closing CRLF in 13 and 14; otherwise state 13 expects
                            // that closing CRLF at once.
                            if (hasTrailer)
                                setState((byte) 11);
                            else
                                setState((byte) 13);
                        } else {
                            ActivityTracker.logInfo("chunked size: " + chunkRemaining);
                        }

                    } else if (getState() == 10) {
                        // Clearing here keeps the previous size digits from being prefixed to the
                        // next size line.
                        setState((byte) 7);
                        chunkBuffer.clear();
                    } else if (getState() == 12) {
                        setState((byte) 13);
                    } else if (getState() == 9) {
                        if (chunkRemaining > 0)
                            chunkRemaining--;
                    } else if (getState() == 14) {
                        setState((byte) -1);
                    }

                } else //others
                {
                    // State 5 is accepted so that the first size digit right after the header
                    // starts the first chunk.
                    if (getState() == 7 || getState() == 5) { // collecting the chunk size digits
                        chunkBuffer.appendByte(b);
                        setState((byte) 7);
                    } else {
                        // Bytes outside the data state, such as trailer text, reach here with
                        // chunkRemaining 0 and are ignored.
                        if (chunkRemaining > 0) {
                            // canRead counts the current byte. Example: chunkRemaining 5 with 12
                            // bytes left jumps i by 5 and leaves 0. chunkRemaining 20 with 12 left
                            // takes all 12 and leaves 8 for the next call.
                            int canRead = len - i;
                            if (chunkRemaining >= canRead) {
                                i = len;
                                chunkRemaining -= canRead;
                                compare = false;
                            } else {
                                i += chunkRemaining;
                                chunkRemaining = 0;
                                compare = false;
                            }
                        }
                    }
                }


            }

        } else {

            // Example: Content-Length 100 with 40 bytes after the header sets bodyRead to 40 and
            // state 6. A next call of 70 bytes takes 60, returns 60 and ends at -1, leaving 10
            // bytes for the caller.
            if (contentLength > 0) {
                int len = data.length;
                int remaining = len - i;
                int bodyRemaining = contentLength - bodyRead;

                if (bodyRemaining > 0) {
                    if (remaining < bodyRemaining) {
                        addBodyBytes(remaining);
                        setState((byte) 6);
                        i = len;
                    } else {
                        addBodyBytes(bodyRemaining);
                        i = i + bodyRemaining;
                        setState((byte) -1);
                    }
                }
            }

        }

        return i;
    }

    // chunk size is written in hex
    private static int parseChunkSize(byte[] chunkedLengthBytes) {
        if (chunkedLengthBytes == null) {
            ActivityTracker.logError("chunkedLengthBytes is null!!");
            return 0;
        }

        int value = 0;
        try {
            value = Integer.parseInt(new String(chunkedLengthBytes), 16);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Expects an already lowercased line and takes the text after the first colon, so
     * "content-length: 42" gives 42. Lines with neither prefix, or a value that is not a decimal
     * int, give 0.
     */
    private static int parseContentLength(String line) {

        if (line == null)
            return 0;

        int contentLength = 0;
        String val = null;

        if (line.startsWith("content-length")) {
            String[] clStrs = line.split(":");
            if (clStrs.length >= 2)
                val = clStrs[1].trim();

        } else if (line.startsWith("cl:")) {
            String[] clStrs = line.split(":");
            if (clStrs.length >= 2)
                val = clStrs[1].trim();
        }

        try {
            if (val != null)
                contentLength = Integer.parseInt(val);
        } catch (Exception e) {
            ActivityTracker.logError(" parse ContentLength fail! " + line);
        }

        return contentLength;
    }

    /**
     * Returns the trimmed text between the first and second colon, or null when the line has no
     * colon.
     */
    private static String parseHeaderValue(String line) {
        String value = null;

        if (line != null) {
            String[] strs = line.split(":");
            if (strs.length >= 2) {
                value = strs[1].trim();
            }

        }

        return value;
    }

    /**
     * A zero from a missing or bad value is ignored, so an earlier valid Content-Length stays.
     */
    private void setContentLength(int val) {
        if (val != 0)
            contentLength = val;
    }

    private void addBodyBytes(int remaining) {
        bodyRead += remaining;
    }


    @Override
    public final int consume(byte[] data) {
        if (data == null)
            return 0;

        int i = 0;
        int len = data.length;
        while (i < len && !isDone()) {
            switch (getState()) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4: {
                    int clen = data.length;
                    // A non-CR/LF byte enters state 1, and CR LF moves 1 to 3. A CR LF at 3, an
                    // empty line, moves through 4 to 5. A CR or LF in any other state has no
                    // effect.
                    while (i < clen) {
                        byte b = data[i++];
                        if (b == HttpUtils.CRLF[0]) {
                            if (getState() == 1) {
                                setState((byte) 2);
                            } else if (getState() == 3) {
                                setState((byte) 4);
                            }
                        } else if (b == HttpUtils.CRLF[1]) {
                            if (getState() == 2) {
                                setState((byte) 3);
                            } else if (getState() == 4) {
                                setState((byte) 5);
                                // The cache gets this call's data with the index just past the
                                // final LF, so bytes after the header stay out of the header text.
                                buffer.append(data, i); // end of header

                                String httpHeaders = buffer.asString();

                                if (httpHeaders != null) {
                                    // headers[0] is the start line; later lines are trimmed and
                                    // lowercased before prefix matching.
                                    String[] headers = httpHeaders.split("\r\n");
                                    parseStartLine(headers[0]);
                                    if (headers != null && headers.length > 1) {
                                        for (int index = 1; index < headers.length; index++) {
                                            String temp = headers[index].trim().toLowerCase();

                                            if (temp.startsWith("host")) {
                                                String host = null;
                                                if (temp != null) {
                                                    // Host keeps one port: "host: example.com:8080"
                                                    // splits into three parts and gives
                                                    // "example.com:8080".
                                                    String[] array = temp.split(":");
                                                    if (array.length == 2)
                                                        host = array[1].trim();
                                                    else if (array.length >= 3)
                                                        host = array[1].trim() + ":" + array[2].trim();
                                                }
                                                setHost(host);
                                            } else if (temp.startsWith("content-length")) {
                                                setContentLength(parseContentLength(temp));
                                            } else if (temp.startsWith("cl:")) {
                                                setContentLength(parseContentLength(temp));
                                            } else if (temp.startsWith("transfer-encoding")) {
                                                temp = parseHeaderValue(temp);
                                                if (temp != null){
                                                    chunked = temp.equalsIgnoreCase("chunked");
                                                }
                                            } else if (temp.startsWith("Connection")) {
                                                temp = parseHeaderValue(temp);
                                                if (temp != null){
                                                    temp.contains("close");
                                                }
                                            } else if (temp.startsWith("trailer")) {
                                                temp = parseHeaderValue(temp);
                                                if (temp != null && temp.trim().length() > 0) {
                                                    hasTrailer = true;
                                                }
                                            }
                                        }
                                    } else {
                                        ActivityTracker.logError(" 请求头异常! " + headers);
                                    }
                                }

                                boolean consumeBody = false;
                                if (chunked || contentLength > 0) {
                                    consumeBody = true;
                                }

                                // a response to a HEAD request carries no body
                                if (consumeBody) {
                                    boolean isHeadLocalRequest = false;

                                    // The last transfer in the connection's queue is taken as the
                                    // request this message answers. It is cast to RequestTransfer
                                    // and its method is compared with "head".
                                    Queue<TransferBase> q = connection.getTransferQueue();
                                    if (q != null) {
                                        int size = q.size();

                                        if (size > 0) {
                                            Object[] queue = q.toArray();
                                            RequestTransfer localRequest = (RequestTransfer) queue[size - 1];
                                            isHeadLocalRequest = localRequest.getMethod().equalsIgnoreCase(HttpUtils.HTTP_METHODS[2]);
                                        }
                                    }

                                    if (!isHeadLocalRequest) {
                                        // The break leaves the header loop; the outer loop then
                                        // continues in the body states on the remaining bytes.
                                        i = consumeBody(data, i);//body
                                        break;
                                    }
                                }

                                // Reached when no body is read. In a ResponseTransfer, any bytes
                                // left in the array are logged and counted as consumed.
                                if (len > i && this instanceof ResponseTransfer) {
                                    int lastLen = len - i;
                                    byte[] bytes = new byte[lastLen];
                                    System.arraycopy(data, i, bytes, 0, lastLen);
                                    i = data.length;
                                    ActivityTracker.logError("HttpTransferData--------------响应数据中有脏数据,丢弃该buffer中剩余的字节大小:" + lastLen + "---->内容:" + new String(bytes));
                                }
                                setState((byte) -1);
                                break;
                            }
                        } else {
                            setState((byte) 1);
                        }
                    }
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                    i = consumeBody(data, i);
                    break;
					default:
						break;
            }

        }

        // An incomplete header has consumed the whole array, so all of it is added to the cache
        // for the next call.
        if (!isDone() && getState() < 5) {
            buffer.append(data, i); // header still incomplete
        }

        return i;
    }

    public abstract void parseStartLine(String line);

    /**
     * No-op here; RequestTransfer overrides it to forward the value.
     */
    public void setHost(String substring) {
    }

    public final void setResponseCode(int parseResponseCode) {
        this.responseCode = parseResponseCode;
    }

    @Override
    public final int getResponseCode() {
        return responseCode;
    }

    /**
     * Returns the cached header bytes as text in the platform default charset, cut to the first
     * 8192 bytes, or "" when the cache returns null.
     */
    @Override
    public final String getBody() {
        if (buffer.getBytes() == null)
            return "";

        byte[] bytes = buffer.getBytes();
        int len = 8192; // longer data is cut off
        if (bytes.length > len) {
            byte[] temp = new byte[len];
            System.arraycopy(bytes, 0, temp, 0, len);
            bytes = temp;
        }

        return new String(bytes);
    }

    public final ResultRecord getConnection() {
        return connection;
    }


}
