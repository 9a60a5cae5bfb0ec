package com.welvilio.activity;

/**
 * The activity currently shown: start/end (µs since agent start), its load duration and name.
 */
public final class ActivityRecord {
    public long startTime;
    public long endTime;
    public long loadDuration;
    public String activityName;

    ActivityRecord(ActivityTracker tracker) {
    }

    @Override
    public final String toString() {
        return "ActivityRecord [activityName=" + activityName + ", startTime=" + startTime + ", endTime=" + endTime
                + ", loadDuration=" + loadDuration + "]";
    }
}
