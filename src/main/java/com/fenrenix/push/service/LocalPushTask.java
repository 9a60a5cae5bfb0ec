/*
 * Runs on TaskExecutor for addLocalPush. It turns one local push into JSON, stores it in
 * KeyValueStore under "local-push" plus the push id, and then asks the manager to schedule
 * delivery at the stored time. broadcastPush later reads the "action" object written here, and
 * restoreLocalPushes reads "time".
 */
package com.fenrenix.push.service;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Instrumented
class LocalPushTask implements Runnable {
    final String title;
    final String content;
    final LocalPushAction action;
    final Map extras;
    final long time;
    final String pushId;
    final PushServiceManager manager;

    LocalPushTask(PushServiceManager boss, String title,
                  String content, LocalPushAction action, Map extras,
                  long time, String pushId) {
        this.manager = boss;
        this.title = title;
        this.content = content;
        this.action = action;
        this.extras = extras;
        this.time = time;
        this.pushId = pushId;
    }

    @Override
    public void run() {
        try {
            JSONObject value = new JSONObject();
            value.put("id", pushId);
            value.put("app", PushUtil.getAppId(manager.context));
            value.put("title", StringUtils.isEmpty(title) ? "" : title);
            value.put("content", StringUtils.isEmpty(content) ? "" : content);
            JSONObject actionObj = new JSONObject();
            // A missing action or a missing val becomes "". A missing action gives tp 2, which
            // broadcastPush treats as a notification because any tp other than 0 goes to SHOW.
            actionObj.put("val", StringUtils.isEmpty(action) || StringUtils.isEmpty(action.val) ? "" : action.val);
            actionObj.put("tp", StringUtils.isEmpty(action) ? 2 : action.tp);
            if (StringUtils.isEmpty(action) || StringUtils.isEmpty(action.mode)) {
                actionObj.put("mode", 0);
            } else {
                // Packs four flags as binary digits, with NoDelete first and Bell last. For
                // example, isNoDelete and isBell set gives "1001", which is 9. The digit order
                // matches positions 0 to 3 that buildNotification checks in its mode string.
                actionObj.put("mode", Integer.parseInt(
                        (new StringBuilder()).append(action.mode.isNoDelete ? "1" : "0")
                                .append(action.mode.isWakeUp ? "1" : "0")
                                .append(action.mode.isVibration ? "1" : "0")
                                .append(action.mode.isBell ? "1" : "0").toString(), 2));
            }
            value.put("action", actionObj);
            JSONObject ext = new JSONObject();
            if (!StringUtils.isEmpty(extras)) {
                Set<String> keys = extras.keySet();
                for (String key : keys) {
                    ext.put(key, extras.get(key));
                }
            }
            value.put("ex", ext);
            // The absolute time is stored so that restoreLocalPushes can recompute the delay after
            // a restart.
            value.put("time", time);
            KeyValueStore.put("local-push" + pushId, JSONObjectInstrumentation.toString(value));
            // The delay is negative if the task ran after the target time; Handler clamps a
            // negative delay to zero, so the push fires at once.
            manager.scheduleLocalPush(time - System.currentTimeMillis(), "local-push" + pushId);
        } catch (Throwable tr) {
            // Any failure is only printed, so addLocalPush has already returned an id for a push
            // that may never be stored.
            tr.printStackTrace();
        }
    }
}
