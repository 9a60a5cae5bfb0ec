package com.welvilio.core;

import com.welvilio.activity.ActivityRecord;
import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.comm.data.ActivityResultBean;

/**
 * Turns the activity timing kept by activity.ActivityTracker into the "ar" result of each upload.
 */
public final class ActivityCollector extends BaseComponent {

    private ActivityResultBean completed;
    private boolean active;

    public ActivityCollector(AgentImpl agent) {
        super(agent);
    }

    public boolean isEnabled() {
        return AgentConfig.getInstance().isActivityEnabled() && agentContext.isRunning();
    }

    /**
     * @param active whether an activity is in front
     * @param finished whether the current activity's timing is complete (kept for the next upload)
     */
    public synchronized void updateState(boolean active, boolean finished) {
        this.active = active;
        if (finished) {
            completed = build(false);
        }
    }

    /** The last completed activity result, or the current one (ended now when quitting). */
    public synchronized ActivityResultBean getActivityResult(boolean quit) {
        ActivityResultBean result = completed != null ? completed : build(quit);
        completed = null;
        return result;
    }

    private ActivityResultBean build(boolean quit) {
        ActivityRecord record = ActivityTracker.getInstance().getActivityInfo();
        ActivityResultBean bean = new ActivityResultBean();
        bean.mActivityName = record.activityName == null ? "" : record.activityName;
        bean.mStartTimeUs = record.startTime;
        bean.mEndTimeUs = record.endTime;
        if (bean.mEndTimeUs == 0L && (quit || !active) && bean.mStartTimeUs > 0L) {
            bean.mEndTimeUs = AgentConfig.getUptimeUs();
        }
        bean.mLaunchTimeUs = record.loadDuration;
        return bean;
    }
}
