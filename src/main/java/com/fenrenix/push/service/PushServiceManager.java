/*
 * Keeps app-local pushes in KeyValueStore and delivers them at their time. addLocalPush creates an
 * id and hands a LocalPushTask to TaskExecutor; the task stores the JSON and calls
 * scheduleLocalPush. scheduleLocalPush posts a LocalPushLoader on the main looper, and the loader
 * calls sendStoredPushes to broadcast the stored values and delete the key. Handler posts do not
 * outlive the process, so restoreLocalPushes posts a loader again for every stored key, and
 * cancelling works by deleting keys before their loader runs.
 */
package com.fenrenix.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.control.TaskExecutor;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class PushServiceManager {
    final static String TAG = PushServiceManager.class.getSimpleName();

    /**
     * The context from the first getInstance call is kept; context arguments to later calls are
     * ignored.
     */
    Context context;

    /**
     * Bound to the main looper, so loaders run on the UI thread whichever thread scheduled them.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 私有构造函数
    private PushServiceManager(Context context) {
        this.context = context;
    }

    private static PushServiceManager instance = null;

    public synchronized static PushServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushServiceManager(context);
        }
        return instance;
    }

    /**
     * ** send app local push
     *
     * @param delay duration for delay
     * @param key   storage key of the local push
     */
    final void scheduleLocalPush(long delay, String key) {
        // delay is in milliseconds; Handler treats a negative value as zero.
        mainHandler.postDelayed(new LocalPushLoader(this, key), delay);
    }

    /**
     * ** send message that from a local push, and the mode don't use for now
     *
     * @param push stored local push
     */
    private synchronized void broadcastPush(JSONObject push) {
        // A push without an "action" object leaves action null, and the next call throws;
        // sendStoredPushes catches that.
        JSONObject action = push.optJSONObject("action");
        int tp = action.optInt("tp");
        Intent intent = new Intent();
        // tp 0 is delivered as a data message. Every other tp, including the default 2, is sent to
        // SHOW as a notification.
        if (tp == 0) {
            intent.setAction("android.mpushservice.action.media.MESSAGE");
            intent.putExtra("message_string", JSONObjectInstrumentation.toString(push));
        } else {
            intent.setAction("android.mpushservice.action.notification.SHOW");
            intent.putExtra("push_show_msg", JSONObjectInstrumentation.toString(push));
        }
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * ** send stored local push messages
     *
     * @param key storage key of the local push
     */
    final synchronized void sendStoredPushes(String key) {
        // If the key was removed by cancelLocalPush, the list is empty and nothing is sent.
        List<String> values = KeyValueStore.getList(key);
        if (!StringUtils.isEmpty(values)) {
            try {
                for (String value : values) {
                    broadcastPush(JSONObjectInstrumentation.init(value));
                    // Removes the whole key, not just this value. A parse error on the first value
                    // stops the loop with the key still stored, so restoreLocalPushes schedules it
                    // again.
                    KeyValueStore.remove(key);
                }
            } catch (JSONException e) {
                Logger.errorWithThrowable(TAG, "send local push err", e);
            } catch (Exception e) {
                Logger.errorWithThrowable(TAG, "local Exception", e);
            }
        }
    }

    private static int counter = 0;

    private String generateRequestId() {
        // ++counter and the long time are added numerically before the string is appended. For
        // example, counter 3 and time 1000 give "1003" followed by the app id, which is then
        // hashed.
        return PushUtil.md5Hex(++counter + System.currentTimeMillis() + PushUtil.getAppId(context));
    }

    /**
     * ** 添加本地推送消息
     *
     * @param title  推送标题
     * @param url    推送内容
     * @param action 动作
     * @param time   启用时间
     * @param params 附加字段
     * @return 推送ID，时间早于当前时间时为 null
     */
    public String addLocalPush(String title, String url, LocalPushAction action, Map<String, String> params, long time) {
        // Only past times are rejected; a time equal to now is accepted.
        if (time < System.currentTimeMillis()) {
            Logger.error(TAG, "Time cannot be less than the current time");
            return null;
        } else {
            String requestId = generateRequestId();
            // The push is stored asynchronously, so the id is returned before its entry exists.
            TaskExecutor.execute(new LocalPushTask(this, title, url, action, params, time, requestId));
            return requestId;
        }
    }

    /**
     * ** 推送进程中启动：拉起本应用的LocalService并恢复保存的本地推送定时
     */
    public void startService() {
        // The service is started before the stored timers are re-posted.
        PushUtil.startLocalService(context, context.getPackageName());
        restoreLocalPushes();
    }

    /**
     * ** restore all stored timing tasks
     */
    public void restoreLocalPushes() {
        try {
            // Matches every key that begins with the "local-push" prefix used by LocalPushTask.
            // Each entry's time is read from its first value only.
            List<String> keys = KeyValueStore.queryKeys("local-push%");
            if (!StringUtils.isEmpty(keys)) {
                for (String key : keys) {
                    List<String> values = KeyValueStore.getList(key);
                    if (!StringUtils.isEmpty(values)) {
                        JSONObject obj = JSONObjectInstrumentation.init(values.get(0));
                        long delay = obj.getLong("time") - System.currentTimeMillis();
                        // Pushes that fell due while the process was not running fire immediately.
                        if (delay < 0) {
                            delay = 0;
                        }
                        scheduleLocalPush(delay, key);
                    }
                }
            }
        } catch (JSONException e) {
            // One unreadable entry aborts the restore of all keys after it.
            Logger.errorWithThrowable(TAG, "add local push err", e);
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "local Exception", e);
        }
    }

    /**
     * ** cancel a local push task, or all of them when no id is given
     *
     * @param pushId storage key of the local push
     */
    public void cancelLocalPush(String pushId) {
        // A null or empty id removes every local-push key; otherwise the given key is removed
        // exactly as passed.
        if (StringUtils.isEmpty(pushId)) {
            List<String> localKeys = KeyValueStore.queryKeys("local-push%");
            for (String localKey : localKeys) {
                KeyValueStore.remove(localKey);
            }
        } else {
            KeyValueStore.remove(pushId);
        }
    }
}
