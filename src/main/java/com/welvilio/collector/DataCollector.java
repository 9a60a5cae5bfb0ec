/*
 * Gathers recorded app data and turns it into beans for upload. Static record methods, gated by
 * isDisabled, feed shared singletons: logs go to LogQueueHolder, events to EventQueueHolder,
 * activity begin and end to ActivityTrackerHolder, and crashes to CrashStore's preferences. The
 * collect methods and drainDefinedLogs then read those stores. Logs and events are removed as they
 * are read; activity records keep their last entry and rely on the reported flag. Crashes stay
 * stored until clearSavedCrashKeys deletes the ids that collectCrashes returned.
 */
package com.welvilio.collector;

import com.welvilio.agent.android.comm.data.ActionActivityBean;
import com.welvilio.agent.android.comm.data.ActionActivityResultBean;
import com.welvilio.agent.android.comm.data.DefinedCrashLogBean;
import com.welvilio.agent.android.comm.data.DefinedLogBean;
import com.welvilio.agent.android.comm.data.NetStateInfoBean;
import com.welvilio.agent.android.comm.data.SessionBean;
import com.welvilio.agent.android.util.DataUtils;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;
import com.welvilio.json.JSONException;
import com.welvilio.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 数据处理服务
 */
public final class DataCollector extends BaseComponent {

    public DataCollector(AgentImpl agent) {
        super(agent);
    }

    /**
     * 解析Map，并转化为Json
     */
    private String mapToJson(Map map) {
        JSONObject jsonObject = new JSONObject();
        Set<Map.Entry> entrys = map.entrySet();
        for (Map.Entry entry : entrys) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            // Values that are neither String nor Number are converted with toString, e.g. Boolean
            // true becomes "true". Keys must be Strings or the cast throws, and an entry whose put
            // fails is logged and left out.
            if (value != null && !(value instanceof String) && !(value instanceof Number)) {
                value = value.toString();
            }

            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {
                logger.error("event param error", e);
            }
        }

        return jsonObject.toString();
    }

    /**
     * 删除已记录键对应的崩溃数据并清空键列表
     */
    public static void clearSavedCrashKeys() {
        // Deletes every crash id that collectCrashes has returned since the last clear, then
        // empties the list; until then collectCrashes skips those ids.
        for (String s : (List<String>) CrashStore.getInstance().crashKeys) {
            CrashStore.getInstance().removeCrash(s);
        }
        CrashStore.getInstance().crashKeys.clear();
    }

    public static void recordLog(String memberId, String defineInfo) {
        if (isDisabled()) {
            return;
        }
        LogQueueHolder.INSTANCE.offerLog(memberId, defineInfo);
    }

    public static void recordCrash(String errorName, String causedBy, String errorDump) {
        if (isDisabled()) {
            return;
        }

        // Any null argument drops the crash silently.
        if (errorName == null || causedBy == null || errorDump == null) {
            return;
        }

        // 保存崩溃收集数据
        CrashStore.getInstance().recordCrash(errorName, causedBy, errorDump);
    }

    public static void recordEvent(String eventId, String eventName, Map map) {
        if (isDisabled()) {
            return;
        }

        if (!AgentConfig.getInstance().isSessionEnabled()) {
            return;
        }
        EventQueueHolder.INSTANCE.offerEvent(eventId, eventName, map);
    }

    public static void recordSimpleEvent(String eventId, String desc) {
        recordEvent(eventId, desc, null);
    }

    public static List drainDefinedLogs() {
        // Polls until the log queue is empty, so each log is returned once.
        List list = new ArrayList();
        Queue queue = LogQueueHolder.INSTANCE.getQueue();
        while (!queue.isEmpty()) {
            LogRecord record = (LogRecord) queue.poll();
            DefinedLogBean bean = new DefinedLogBean();
            bean.mStartTimeUs = record.startTime;
            bean.mDefineInfo = record.defineInfo;
            bean.mMemberId = record.memberId;
            list.add(bean);
        }

        return list;
    }

    public static void recordTrace(String name, String value) {
        if (isDisabled()) {
            return;
        }

        if (!AgentConfig.getInstance().isActionActivityEnabled()) {
            return;
        }
        // The name argument becomes the activity id and value becomes the activity name.
        ActivityTrackerHolder.INSTANCE.beginActivity(name, value);
    }

    public static void recordMessage(String name, String value) {
        if (isDisabled()) {
            return;
        }

        if (!AgentConfig.getInstance().isActionActivityEnabled()) {
            return;
        }
        // Only value is used: it must equal the open activity's name for that activity to end.
        ActivityTrackerHolder.INSTANCE.endActivity(value);
    }

    /**
     * 是否停止采集数据
     */
    private static boolean isDisabled() {
        // True unless both force upload and reporting are enabled in AgentConfig.
        return !com.welvilio.core.AgentConfig.getInstance().isForceUpload() ||
                !com.welvilio.core.AgentConfig.getInstance().isReportEnabled();
    }

    /**
     * 收集Activity执行结果
     *
     * @param quit 是否退出
     */
    public final List collectActivityResults(boolean quit) {
        ActivityRecord lastRecord;
        List actionActivities = new ArrayList();
        Queue queue = ActivityTrackerHolder.INSTANCE.getQueue();
        // On quit with nothing new waiting (queue empty, or its single record already reported),
        // the open activity, if any, is ended so that it is queued and reported now.
        if (quit && (queue.isEmpty()
                || (queue.size() == 1 && ((ActivityRecord) queue.peek()).reported))) {
            ActivityTrackerHolder.INSTANCE.endCurrentActivity();
        }

        // 当前的网络状况
        NetStateInfoBean netState = this.agentContext.getDeviceInfo().getNetState();

        // Size is read after the possible end above, so a just-closed activity is included.
        int size = queue.size();
        ActionActivityBean lastItem = null;
        lastRecord = null;

        for (int index = 0; index < size; index++) {

            // Each record except the last is polled on the next pass, so the newest stays queued.
            // With A, B, C the loop peeks A, polls A and peeks B, then polls B and peeks C,
            // leaving C. On the next call C is skipped as reported but still becomes the
            // previous-activity link.
            if (lastRecord != null) {
                queue.poll();
            }
            lastRecord = (ActivityRecord) queue.peek();
            ActionActivityBean action = new ActionActivityBean();
            action.mActivityId = lastRecord.activityId;
            action.mActivityName = lastRecord.activityName;
            action.mStartTimeUs = lastRecord.startTime;
            action.mEndTimeUs = lastRecord.endTime;

            // 记录过则无需重复记录
            if (!lastRecord.reported) {
                // Network state is read once up front and read again only while it is still null.
                if (netState == null) {
                    netState = this.agentContext.getDeviceInfo().getNetState();
                }
                ActionActivityResultBean result = new ActionActivityResultBean();
                result.mActionActivity = action;
                // Links to the previous record in queue order, even one that was already reported
                // and skipped.
                result.mLastActionActivity = lastItem;
                result.mNetStateInfo = netState;

                if (quit) {
                    // Only the final record of a quitting collection is marked as the quit.
                    if (index == size - 1) {
                        result.mIsQuit = quit;
                    }
                }

                lastRecord.reported = true;
                actionActivities.add(result);
            }
            lastItem = action;
        }

        return actionActivities;
    }

    /**
     * 收集出现的崩溃信息
     */
    public final List collectCrashes() {
        List records = CrashStore.getInstance().loadCrashes();

        logger.info("Get user saved crash records : " + records.size());
        int time = com.welvilio.activity.ActivityTracker.readIntPref(agentContext.getContext(), "CrashKeepTime", "crashKeepTime");
        List list = new ArrayList();
        // Keep time comes from preferences in seconds; zero or a negative value falls back to the
        // default.
        if (time <= 0) {
            time = 259200; // 3 * 24 * 3600 = 3d;
        }

        if (records != null && records.size() > 0) {
            CrashStore store = CrashStore.getInstance();
            for (Iterator iter = records.iterator(); iter.hasNext(); ) {
                CrashRecord record = (CrashRecord) iter.next();
                long currentTime = System.currentTimeMillis();
                // Age in seconds from the stored save time in milliseconds. A crash saved four
                // days ago gives 345600, which meets the 259200 default, so it is deleted.
                long diff = (currentTime - record.time) / 1000;
                if (diff >= time) {
                    store.removeCrash(record.key);
                    continue;
                } else {
                    try {
                        byte[] bytes = com.welvilio.activity.ActivityTracker.gunzipBytes(record.data);
                        DefinedCrashLogBean log = (DefinedCrashLogBean) DataUtils.deserialize(bytes, DefinedCrashLogBean.class);
                        // Ids already collected and not yet cleared are skipped, so repeated
                        // collections do not return them again.
                        if (store.crashKeys.contains(log.mCrashId)) {
                            continue;
                        }

                        list.add(log);
                        store.addCrashKey(log.mCrashId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return list;

    }

    /**
     * 对session的处理
     */
    public final List collectSessions() {

        List sessions = new ArrayList();
        Queue queue = EventQueueHolder.INSTANCE.getQueue();
        while (!queue.isEmpty()) {
            EventRecord record = (EventRecord) queue.poll();
            SessionBean session = new SessionBean();
            session.mEventId = record.eventId;
            session.mEventName = record.eventName;
            session.mEventStartTimeUs = record.startTime;
            if (record.keyValues != null) {
                // recordSimpleEvent passes no map, which leaves mKeyValue unset.
                session.mKeyValue = mapToJson(record.keyValues);
            }

            // Network state is read at collection time, not when the event was recorded.
            session.mDeviceNetStateInfo = this.agentContext.getDeviceInfo().getNetState();

            sessions.add(session);
            if (com.welvilio.core.AgentConfig.sdkEnabled) {
                logger.info(session.toString());
            }
        }

        return sessions;
    }

}
