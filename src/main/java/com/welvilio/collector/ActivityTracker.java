/*
 * Tracks at most one open activity and moves it into a concurrent queue once it ends, where
 * DataCollector reads it. beginActivity fills the single current record. endActivity or
 * endCurrentActivity stamps its end time, offers it to the queue and clears current, so the next
 * begin creates a fresh record.
 */
package com.welvilio.collector;

import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActivityTracker extends StoreBase {
    private Logger logger = null;

    private ActivityRecord current = null;

    private Queue queue = null;

    private ActivityTracker() {
        this.logger = LogManager.getLogger();

        this.queue = new ConcurrentLinkedQueue();
    }

    ActivityTracker(byte marker) {
        this();
    }

    public final boolean endCurrentActivity() {
        boolean status = false;

        // Closes whatever is open without checking the name; with nothing open it returns false.
        if (current != null) {
            current.endTime = com.welvilio.core.AgentConfig.getUptimeUs();
            status = queue.offer(current);
            current = null;
        }
        return status;
    }

    public final boolean endActivity(String name) {
        boolean status = false;

        if (name == null || name.length() <= 0 || current == null) {
            return status;
        }

        // 名称与当前Activity不一致时只记录日志
        if (!name.equals(current.activityName)) {
            logger.errorMessage(name + " != " + current.activityName);
            return status;
        }

        current.endTime = com.welvilio.core.AgentConfig.getUptimeUs();
        status = queue.offer(current);
        current = null;
        return status;
    }

    public final boolean beginActivity(String activityId, String activityName) {
        // 活动名称为空时不记录
        if (activityName == null || activityName.length() <= 0) {
            return false;
        }

        // A second begin without an end reuses the open record: begin Home then begin Detail
        // overwrites Home, which is never queued.
        if (current == null) {
            current = new ActivityRecord(this);
        }

        current.startTime = com.welvilio.core.AgentConfig.getUptimeUs();
        current.activityName = activityName;
        current.activityId = activityId;
        current.reported = false;

        return true;
    }

    public final Queue getQueue() {
        return queue;
    }

}
