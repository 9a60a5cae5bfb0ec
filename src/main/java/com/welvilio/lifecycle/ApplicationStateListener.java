package com.welvilio.lifecycle;

/**
 * Told when the app as a whole comes to the foreground or goes to the background.
 */
public interface ApplicationStateListener {
    void applicationForegrounded();

    void applicationBackgrounded();
}
