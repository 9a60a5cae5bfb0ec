package com.welvilio.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Active/inactive listeners of the app, driven by state.ActivityStateReporter.
 */
public final class LifecycleDispatcher {
    private static final List<LifecycleListener> listeners = new CopyOnWriteArrayList<LifecycleListener>();

    private LifecycleDispatcher() {
    }

    public static void register(LifecycleListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(LifecycleListener listener) {
        listeners.remove(listener);
    }

    public static void dispatchActive() {
        for (LifecycleListener listener : listeners) {
            listener.onActive();
        }
    }

    public static void dispatchInactive() {
        for (LifecycleListener listener : listeners) {
            listener.onInactive();
        }
    }
}
