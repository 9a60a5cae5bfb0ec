package com.welvilio.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Foreground/background listeners of the app, driven by state.ActivityStateReporter.
 */
public final class ApplicationStateMonitor {
    private static final List<ApplicationStateListener> listeners = new CopyOnWriteArrayList<ApplicationStateListener>();

    private ApplicationStateMonitor() {
    }

    public static void addListener(ApplicationStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(ApplicationStateListener listener) {
        listeners.remove(listener);
    }

    public static void notifyForegrounded() {
        for (ApplicationStateListener listener : listeners) {
            listener.applicationForegrounded();
        }
    }

    public static void notifyBackgrounded() {
        for (ApplicationStateListener listener : listeners) {
            listener.applicationBackgrounded();
        }
    }
}
