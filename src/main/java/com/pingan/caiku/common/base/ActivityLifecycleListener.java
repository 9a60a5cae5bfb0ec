package com.pingan.caiku.common.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.garnonia.caiku.common.util.SimpleLogUtil;

/**
 * 记录Activity生命周期, 以及前台Activity数(用于判断App是否在前台)
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = ActivityLifecycleListener.class.getSimpleName();
    private static int startedCount;

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        SimpleLogUtil.d(TAG, "created: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SimpleLogUtil.d(TAG, "resumed: " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        SimpleLogUtil.d(TAG, "destroyed: " + activity.getClass().getSimpleName());
    }
}
