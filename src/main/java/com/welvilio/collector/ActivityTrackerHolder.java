package com.welvilio.collector;

final class ActivityTrackerHolder {
    static final ActivityTracker INSTANCE = new ActivityTracker((byte) 0);
}
