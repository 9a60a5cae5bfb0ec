/*
 * Queues custom log entries, stamped with uptime, until DataCollector.drainDefinedLogs empties it.
 */
package com.welvilio.collector;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final class LogQueue extends StoreBase {

    private Queue queue = null;

    private LogQueue() {
        this.queue = new ConcurrentLinkedQueue();
    }

    LogQueue(byte marker) {
        this();
    }

    public final Queue getQueue() {
        return queue;
    }

    public final boolean offerLog(String memberId, String defineInfo) {
        // A null member id or info is refused; empty strings are accepted.
        if (memberId == null || defineInfo == null) {
            return false;
        }

        return queue.add(new LogRecord(this, com.welvilio.core.AgentConfig.getUptimeUs(), memberId, defineInfo));
    }
}
