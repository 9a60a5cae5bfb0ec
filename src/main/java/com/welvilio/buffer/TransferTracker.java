package com.welvilio.buffer;

/**
 * Throughput samples of one transfer: (time, bytes) pairs in an array that starts at size,
 * grows by step and keeps at most limit samples (the oldest are dropped).
 */
public final class TransferTracker {

    private final int step;
    private final int limit;
    private long[] times;
    private int[] bytes;
    private int count;

    public TransferTracker(int size, int step, int limit) {
        this.limit = Math.max(1, limit);
        this.step = Math.max(1, step);
        int initial = Math.max(1, Math.min(size, this.limit));
        times = new long[initial];
        bytes = new int[initial];
    }

    public final synchronized void add(long timeUs, int length) {
        if (count == times.length) {
            if (times.length < limit) {
                int grown = Math.min(limit, times.length + step);
                times = java.util.Arrays.copyOf(times, grown);
                bytes = java.util.Arrays.copyOf(bytes, grown);
            } else {
                System.arraycopy(times, 1, times, 0, count - 1);
                System.arraycopy(bytes, 1, bytes, 0, count - 1);
                count--;
            }
        }
        times[count] = timeUs;
        bytes[count] = length;
        count++;
    }

    /** Bytes per second over the kept samples, 0 when fewer than two. */
    public final synchronized long getBytesPerSecond() {
        if (count < 2 || times[count - 1] <= times[0]) {
            return 0;
        }
        long total = 0;
        for (int i = 1; i < count; i++) {
            total += bytes[i];
        }
        return total * 1000000L / (times[count - 1] - times[0]);
    }
}
