/*
 * Base for one message moving over a connection, holding start and end times, a message count, a
 * byte offset, a type tag and a parse state byte. Subclasses override consume and move the state
 * with setState; state -1 makes isDone true. Each instance builds its own TransferTracker from
 * NetworkUtils settings, and addOffset feeds it.
 */
package com.welvilio.transfer;

import com.welvilio.buffer.TransferTracker;
import com.welvilio.devicestate.NetworkUtils;

public abstract class TransferBase {

    private long startTime = 0;
    private long endTime = 0;
    private int count = 0;
    private int offset = 0;
    /**
     * Starts at 0; -1 marks a finished transfer.
     */
    private byte state = 0;
    private byte type = 0;
    private TransferTracker tracker;

    /**
     * Delegates with offset 0.
     */
    public TransferBase(long startTime, long endTime, int count, int bottomLen, byte type) {
        this(startTime, endTime, count, 0, bottomLen, type);
    }

    public TransferBase(long startTime, long endTime, int count, int offset, int bottomLen, byte type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.count = count;
        this.offset = offset;
        this.type = type;
        this.tracker = new TransferTracker(NetworkUtils.getTrackerSize(), NetworkUtils.getTrackerStep(), NetworkUtils.getTrackerLimit());
    }

    /**
     * The default takes every byte, returning the array length, or 0 for null.
     */
    public int consume(byte[] data) {
        if (data != null)
            return data.length;
        else
            return 0;
    }

    public final void setState(byte state) {
        byte oldState = this.state;
        this.state = state;

    }

    /**
     * The tracker sample is stamped with the current endTime, so calling setEndTime first records
     * the bytes at the new time.
     */
    public final void addOffset(int i) {
        this.offset += i;
        tracker.add(endTime, i);
    }

    public final void setStartTime(long l) {
        this.startTime = l;
    }

    public final void addCount(int i) {
        this.count += i;
    }

    public final void setEndTime(long l) {
        this.endTime = l;
    }

    public final TransferTracker getTracker() {
        return tracker;
    }

    public final long getStartTime() {
        return startTime;
    }

    /**
     * Difference in whatever units the caller used for both times, narrowed to int.
     */
    public final int getDuration() {
        return (int) (endTime - startTime);
    }

    public final byte getState() {
        return state;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final int getOffset() {
        return offset;
    }

    public final byte getType() {
        return type;
    }

	/**
	 * Defaults for transfers that are not HTTP; HttpTransfer overrides both.
	 */
	public int getResponseCode() {
		return 0;
	}

	public String getBody() {
		return null;
	}

	// state -1 marks a finished transfer
	public boolean isDone() {
		return state == -1;
	}


}
