/*
 * Response side of the HTTP parser: turns the status line into a response code, 0 when it cannot
 * be parsed, and starts with count and offset at 0.
 */
package com.welvilio.http;

import com.welvilio.parser.ResultRecord;

/**
 * 1.Caching data and analyzing data
 * 2.State control and switch
 */
public final class ResponseTransfer extends HttpTransfer {

    public ResponseTransfer(ResultRecord rs, long startTime, long endTime, int count, int bottomLen) {
        super(rs, startTime, endTime, 0, 0, bottomLen);
    }

    @Override
    public final void parseStartLine(String line) {
        if (line != null) {
            setResponseCode(HttpUtils.parseResponseCode(line));
        }
    }


}
