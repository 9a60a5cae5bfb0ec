package com.welvilio.agent.android.instrumentation;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.interact.InteractCollector;

/**
 * Times a hooked call as a method of the current interaction (the activity being shown), through InteractCollector:
 * it becomes a MethodInfoBean "Activity/Class#method" of the interaction result once the agent traces.
 */
final class MethodTrace {
    private MethodTrace() {
    }

    static String enter(String method) {
        try {
            String interactId = ActivityTracker.getInstance().getCurrentActivity();
            InteractCollector.recordInteractLevel(interactId, method, 1, 0L);
            return interactId;
        } catch (Throwable e) {
            return null;
        }
    }

    static void exit(String interactId, String method) {
        try {
            InteractCollector.recordInteract(interactId, method);
        } catch (Throwable ignored) {
            // tracing never changes the hooked call's outcome
        }
    }
}
