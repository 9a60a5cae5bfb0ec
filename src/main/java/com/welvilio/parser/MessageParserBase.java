package com.welvilio.parser;

import com.welvilio.transfer.TransferBase;

/**
 * Base of the HTTP/1 parsers: one request, then one response, at a time.
 */
public abstract class MessageParserBase extends ConnectionParser {

    protected TransferBase request;
    protected TransferBase response;

    public MessageParserBase(ResultRecord connection) {
        super(connection);
    }

    @Override
    public boolean isMultiplexed() {
        return false;
    }

    @Override
    public void flush(boolean close) {
        if (request != null) {
            request.addCount(1);
            if (close) {
                finishReceive(request);
                request = null;
            }
        }
        if (response != null) {
            response.addCount(1);
            if (close) {
                TransferBase r = response;
                response = null;
                onResponse(r);
            }
        }
    }

    /** A request has been read whole: it waits on the connection for its response. */
    public void finishReceive(TransferBase transfer) {
        getConnection().addRequest(transfer);
    }

    public void onResponse(TransferBase transfer) {
        getConnection().handleResponse(transfer);
    }

    /**
     * Skips the filler after a finished message (NUL padding, stray line ends); returns the offset of the next
     * message, data.length when nothing is left.
     */
    public int consumeBody(byte[] data, int offset) {
        while (offset < data.length && (data[offset] == 0 || data[offset] == '\r' || data[offset] == '\n')) {
            offset++;
        }
        return offset;
    }
}
