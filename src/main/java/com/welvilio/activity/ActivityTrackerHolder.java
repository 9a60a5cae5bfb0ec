package com.welvilio.activity;

final class ActivityTrackerHolder {
    static final ActivityTracker INSTANCE = new ActivityTracker((byte) 0);
}
