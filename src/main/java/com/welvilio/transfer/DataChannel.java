/*
 * Contract for a data source that takes bytes through feed with a method code and reports state,
 * times, completion, closure and a code.
 */
package com.welvilio.transfer;

public interface DataChannel {

    public int getState();

    public int feed(int method, byte[] data);

    public void setMode(int mode);

    public void setTimestamp(long timestamp);

    public long getStartTime();

    public long getEndTime();

    public boolean isComplete();

    public boolean isClosed();

    public int getCode();
}
