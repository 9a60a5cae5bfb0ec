/*
 * Queues timestamped events for DataCollector.collectSessions, which polls them out.
 */
package com.welvilio.collector;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

final class EventQueue extends StoreBase {

    private Queue queue = null;

    private EventQueue() {
        this.queue = new ConcurrentLinkedQueue();
    }

    EventQueue(byte marker) {
        this();
    }

    public final Queue getQueue() {
        return queue;
    }

    /**
     * 事件收集
     */
    public final boolean offerEvent(String id, String desc, Map vals) {
        // Events without an id are refused; a null name or map is accepted.
        if (id == null || id.length() <= 0) {
            return false;
        }

        EventRecord record = new EventRecord(this);
        record.eventId = id;
        record.eventName = desc;
        // The caller's map is kept by reference, so changes made before collection appear in the
        // JSON.
        record.keyValues = vals;
        record.startTime = com.welvilio.core.AgentConfig.getUptimeUs();
        return queue.offer(record);
    }

}
