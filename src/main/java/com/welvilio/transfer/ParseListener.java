/*
 * Contract for a listener bound to a DataChannel that reports readiness and a count.
 */
package com.welvilio.transfer;

public abstract interface ParseListener {

    public abstract void setChannel(DataChannel rs);

    public abstract boolean isReady();

    public abstract int getCount();
}
