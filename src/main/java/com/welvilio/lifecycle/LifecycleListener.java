package com.welvilio.lifecycle;

/**
 * Told when the app becomes active (an activity is visible) or inactive.
 */
public interface LifecycleListener {
    void onActive();

    void onInactive();
}
