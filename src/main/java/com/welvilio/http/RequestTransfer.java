/*
 * Request side of the HTTP parser: records the method and URL from the request line and forwards
 * the Host header to the shared connection record. HttpTransfer reads getMethod from the last
 * queued request to decide whether a response carries a body.
 */
package com.welvilio.http;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.parser.ResultRecord;

/**
 * 1.Caching data and analyzing data
 * 2.State control and switch
 */
public final class RequestTransfer extends HttpTransfer {

    private String method = null;
    private String url = null;

    /**
     * The count argument is not used, and offset starts at 0.
     */
    public RequestTransfer(ResultRecord rs, long startTime, long endTime, int count, int bottomLen) {
        this(rs, startTime, endTime, 1, 0, bottomLen);// Initialize the statistical calculation for the number of one.
    }

    public RequestTransfer(ResultRecord rs, long startTime, long endTime, int count, int offset, int bottomLen) {
        super(rs, startTime, endTime, count, offset, bottomLen);
    }

    public final String getUrl() {
        if (url == null)
            return "";
        else
            return url;
    }

    @Override
    public final void parseStartLine(String line) {
        if (line != null) {
            line = line.trim();

            // Only a line of exactly three whitespace-separated tokens sets method and url;
            // otherwise both keep their previous values and the line is logged with the
            // connection's endpoints.
            String[] array = line.split("\\s+");// method, url, version
            if (array.length == 3) {
                method = array[0];
                url = array[1];
            } else {
                ActivityTracker.logInfo(" 请求URL不正常! " + line + ", connectNum:" + getConnection().getConnectNum() + ", localPort" + getConnection().getLocalPort() + "----->targetIP:" + getConnection().getTargetIp() + ":" + getConnection().getTargetPort());
            }
        }

    }

    /**
     * Returns "" rather than null, so the HEAD check can call equalsIgnoreCase directly.
     */
    public final String getMethod() {
        if (method == null)
            return "";
        else
            return method;
    }

    @Override
    public final void setHost(String host) {
        getConnection().setHost(host);
    }


}
