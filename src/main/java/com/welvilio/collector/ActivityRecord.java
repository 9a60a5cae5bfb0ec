/*
 * Holds one tracked activity's id, name, start/end times and reported flag.
 */
package com.welvilio.collector;

final class ActivityRecord {
    long startTime = 0;

    long endTime = 0;

    String activityId = "";

    String activityName = "";

    boolean reported = false;

    ActivityRecord(ActivityTracker tracker) {
    }

}
