package com.welvilio.agent.android.harvest;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.log.LogManager;

/**
 * Lifecycle hooks placed in the app's activities (onCreate begin/end, onStart around super, onResume before/after
 * super, onPause, finish, onStop). Each hands the event to activity.ActivityTracker, which times the lifecycle
 * methods and keeps the activity chain once the agent runs; before that the calls only note the times.
 */
public final class ActivityInfo {
    private ActivityInfo() {
    }

    /** Start of onCreate. */
    public static void startTraceActivity(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityStart(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.startTraceActivity", e);
        }
    }

    /** End of onCreate. */
    public static void endTraceActivity(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityDestroy(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.endTraceActivity", e);
        }
    }

    /** Before super.onStart(). */
    public static void onStartTrace(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityResumed(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.onStartTrace", e);
        }
    }

    /** After super.onStart(). */
    public static void endStartTrace(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityRestart(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.endStartTrace", e);
        }
    }

    /** Before super.onResume(). */
    public static void resumeActivity(String activityName, String traceName) {
        try {
            ActivityTracker.getInstance().onActivityFinish(activityName, traceName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.resumeActivity", e);
        }
    }

    /** After super.onResume(). */
    public static void endResumeTrace(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityStopped(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.endResumeTrace", e);
        }
    }

    /** Before super.onPause(). */
    public static void pauseActivity(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityError(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.pauseActivity", e);
        }
    }

    /** After super.finish(). */
    public static void finishActivity(String activityName) {
        try {
            ActivityTracker.getInstance().onActivityLeave(activityName);
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.finishActivity", e);
        }
    }

    /** After super.onStop(). */
    public static void stopActivity() {
        try {
            ActivityTracker tracker = ActivityTracker.getInstance();
            tracker.setStopTime();
            tracker.onAppStop();
        } catch (Throwable e) {
            LogManager.getLogger().error("ActivityInfo.stopActivity", e);
        }
    }
}
