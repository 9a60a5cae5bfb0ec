package com.welvilio.state;

import com.welvilio.core.AgentImpl;
import com.welvilio.lifecycle.ApplicationStateMonitor;
import com.welvilio.lifecycle.LifecycleDispatcher;
import com.welvilio.log.LogManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the visible activities (resume enters, stop leaves) and turns the count into foreground/background
 * and active/inactive events, plus the uploads: 2 when the app goes to the background, 1 when it exits.
 */
public final class ActivityStateReporter {
    private static final List<String> visible = new ArrayList<String>();
    private static final List<String> finishing = new ArrayList<String>();

    private ActivityStateReporter() {
    }

    /** An activity resumed. */
    public static void reportEnter(String activityName) {
        boolean foregrounded;
        synchronized (visible) {
            foregrounded = visible.isEmpty();
            visible.remove(activityName);
            visible.add(activityName);
            finishing.remove(activityName);
        }
        AgentState.setStopped(false);
        if (foregrounded) {
            ApplicationStateMonitor.notifyForegrounded();
            LifecycleDispatcher.dispatchActive();
        }
    }

    /** An activity finished; it leaves the visible ones at its stop. */
    public static void reportLeave(String activityName) {
        synchronized (visible) {
            if (!finishing.contains(activityName)) {
                finishing.add(activityName);
            }
        }
    }

    /** An activity stopped: the finishing one if any, otherwise the oldest visible one. */
    public static void reportAppStop() {
        boolean exited;
        synchronized (visible) {
            if (visible.isEmpty()) {
                return;
            }
            String stopped = null;
            for (String name : finishing) {
                if (visible.contains(name)) {
                    stopped = name;
                    break;
                }
            }
            exited = stopped != null;
            if (exited) {
                finishing.remove(stopped);
            } else {
                stopped = visible.get(0);
            }
            visible.remove(stopped);
            if (!visible.isEmpty()) {
                return;
            }
        }
        ApplicationStateMonitor.notifyBackgrounded();
        LifecycleDispatcher.dispatchInactive();
        AgentState.setStopped(exited);
        upload(exited ? 1 : 2);
    }

    /** Uploads on the agent's thread (never on the main thread). */
    private static void upload(final int type) {
        final AgentImpl agent = AgentImpl.getInstance();
        if (agent == null || !agent.isRunning() || agent.getHandler() == null) {
            return;
        }
        agent.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    agent.getUploadExecutor().upload(type);
                } catch (Throwable e) {
                    LogManager.getLogger().error("ActivityStateReporter upload " + type, e);
                }
            }
        });
    }
}
