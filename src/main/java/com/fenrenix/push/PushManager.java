/*
 * Public entry point of the push SDK, made of static methods that forward to PushAppHelper,
 * PushManager2 and PushUtil using one shared application Context. startPushService must come
 * first: it stores the application context, checks the configuration, starts the helper and
 * launches a background worker thread. Calls that need an initialised client go through innerRun.
 * innerRun runs the task at once when ClientInit reports ready; otherwise it appends the task to
 * taskQ under a lock, and PushTaskWorker drains the queue after initialisation. The remaining
 * methods call straight through: some catch and log failures, while others let exceptions reach
 * the caller.
 */
package com.fenrenix.push;

import android.content.Context;

import com.fenrenix.push.api.PushAppHelper;
import com.fenrenix.push.control.ClientInit;
import com.fenrenix.push.entity.LocalPushAction;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.service.MessageFilter;
import com.fenrenix.push.service.PushBaseNotificationBuilder;
import com.fenrenix.push.service.PushManager2;
import com.fenrenix.push.service.PushNotificationListener;
import com.fenrenix.push.service.PushReceiverListener;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * 对外API都在这里
 *
 */
public class PushManager {
    static String TAG = "PAPush." + PushManager.class.getSimpleName();
    /**
     * Application context stored by startPushService and null until then. Direct calls made before
     * that pass null on. Queued tasks read this field when they run, not when they are queued.
     */
    static Context ctx;

    /**
     * Tasks submitted before initialisation, kept in call order. LinkedList is not thread-safe, so
     * both the add in innerRun and the poll in PushTaskWorker happen while holding the lockObj
     * monitor.
     */
    static final Queue<Runnable> taskQ = new LinkedList<>();
    private static final int INTERVAL_MILLI_SECOND = 1000 * 60;
    private static final int MAX_RETRY = 10;
    /**
     * Monitor that guards taskQ. Java interns string literals, so PushTaskWorker's synchronized
     * ("lockObj") locks this same object.
     */
    private static final String lockObj = "lockObj";

    /**
     * 设置自定义视图
     * @param customViews
     */
    public static void setCustomViews(Map<String, Class> customViews) {
        // Goes through innerRun, so before initialisation the map is held by reference inside the
        // queued task until the worker runs it.
        innerRun(new SetCustomViewsTask(customViews));
    }

    /**
     * 设置通知构建器
     * @param
     */
    public static void setNotificationBuilder(PushBaseNotificationBuilder builder) {
        // Runs directly rather than being queued, with whatever ctx startPushService stored; any
        // Throwable is only printed.
        try {
            PushAppHelper.setNotificationBuilder(ctx, builder);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置url未找到时的监听器
     */
    public static void setUrlNotFoundListener(UrlNotFoundListener listener) {
        try {
            PushManager2.setUrlNotFoundListener(listener);
            Logger.info(TAG, "setUrlNotFoundListener success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void cancelAllLocalPush() {
        try {
            PushAppHelper.clearAlias(ctx);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void cancelLocalPushForKey(String key) {
        try {
            PushAppHelper.setAlias(ctx, key);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the key produced by PushAppHelper.sendPushAction, or null if that call throws.
     */
    private static String sendLocalPushMsg(String pushId, String msgPriority, LocalPushAction action, Map<String, String> style, long delayMillis) {
        String msgKey = null;
        try {
            msgKey = PushAppHelper.sendPushAction(ctx, pushId, msgPriority, action, style, delayMillis);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return msgKey;
    }

    /**
     * 启动PushService接口
     *
     * @param context
     */
    @Deprecated
    public static void startPushService(Context context) {
        // Delegates with a null listener, so the overload skips listener registration.
        startPushService(context, null);
    }

    /**
     * 启动PushService接口，代入Receiver接口
     *
     * @param context
     */
    public static void startPushService(Context context, PushReceiverListener receiverListener) {
        Logger.info(TAG, "PushManager startPushService...");
        // Checked before any state changes, so a null context leaves ctx unset and starts no
        // worker.
        if (context == null) {
            throw new IllegalArgumentException("[mpush] start service error, context is required");
        }
        // The application context is stored instead of the caller's context, so the static field
        // does not keep a shorter-lived context alive.
        ctx = context.getApplicationContext();
        String error = PushUtil.validateConfig(ctx);
        // On a configuration error the message is shown and the method returns before
        // PushAppHelper.start and startWorker. Tasks already in taskQ then stay queued, because no
        // worker exists to drain them.
        if (error != null) {
            PushUtil.showToastAndNotify(ctx, "PUSH SDK配置出错", error);
            return;
        }
        if (receiverListener != null) {
            // Registered as long-lived, which setReceiverListener turns into flags -1.
            setReceiverListener(receiverListener, true);
        }
        PushAppHelper.start(ctx);
        // Started after PushAppHelper.start. Every call that passes validation launches one more
        // worker thread.
        startWorker();
    }


    /**
     * The worker thread is a daemon, so it does not keep the JVM from exiting. It waits for
     * initialisation and then flushes taskQ.
     */
    private static void startWorker() {
        Runnable worker = new PushTaskWorker();
        Thread t = new Thread(worker);
        t.setDaemon(true);
        t.start();
    }

    /**
     * Runs the task on the caller's thread when ClientInit is ready, logging any Throwable instead
     * of propagating it; otherwise the task is queued. Example: setAlias("a") before
     * initialisation queues a SetAliasTask that runs once the worker drains taskQ, while the same
     * call after initialisation runs immediately on the calling thread.
     */
    private static void innerRun(Runnable runnable) {
        if (ClientInit.isInited()) {
            try {
                runnable.run();
            } catch (Throwable t) {
                Logger.error(TAG, t.toString());
            }
        } else {
            // 未准备就绪的API加入到队列中，稍后执行
            synchronized (lockObj) {
                taskQ.add(runnable);
            }
        }
    }

    /**
     * 设置PushReceiverListener
     *
     * @param receiverListener
     */
    public static void setReceiverListener(final PushReceiverListener receiverListener, boolean longLived) {

        // A longLived value of true gives flags -1 and false gives 0; the value is passed straight
        // to PushAppHelper.
        int flags = longLived ? -1 : 0;
        try {
            PushAppHelper.setReceiverListener(receiverListener, flags);
            Logger.info(TAG, "setReceiverListener success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置PushNotificationListener
     *
     * @param receiverListener
     */
    public static void setNotificationListener(final PushNotificationListener receiverListener, boolean longLived) {
        // Same flag mapping as setReceiverListener: -1 for long-lived, 0 otherwise.
        int flags = longLived ? -1 : 0;
        try {
            PushAppHelper.setNotificationListener(receiverListener, flags);
            Logger.info(TAG, "setNotificationListener success");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除ReceiverListener
     */
    public static void clearReceiverListener() {
        // Unlike the setters above, this catches only Exception, so an Error still propagates to
        // the caller.
        try {
            PushAppHelper.clearListeners();
            Logger.info(TAG, "clearReceiverListener success");
        } catch (Exception e) {
            Logger.error(TAG, "clearReceiverListener Error: " + e.getMessage());
        }
    }

    /**
     * 删除NotificationListener
     */
    public static void clearNotificationListener() {
        try {
            PushAppHelper.unregisterListeners();
            Logger.info(TAG, "clearNotificationListener success");
        } catch (Exception e) {
            Logger.error(TAG, "clearNotificationListener Error: " + e.getMessage());
        }
    }

    /**
     * 移除ReceiverListener
     *
     * @param receiverListener
     */
    public static void removeReceiverListener(final PushReceiverListener receiverListener) {
        try {
            // Passes the listener to the one-argument PushAppHelper.setReceiverListener overload,
            // not the two-argument form used for registration.
            PushAppHelper.setReceiverListener(receiverListener);
            Logger.info(TAG, "removeReceiverListener success");
        } catch (Exception e) {
            Logger.error(TAG, "removeReceiverListener Error: " + e.getMessage());
        }
    }

    /**
     * 移除NotificationListener
     *
     * @param notificationListener
     */
    public static void removeNotificationListener(final PushNotificationListener notificationListener) {
        try {
            // Uses the one-argument PushAppHelper.setNotificationListener overload, unlike
            // setNotificationListener, which also passes flags.
            PushAppHelper.setNotificationListener(notificationListener);
            Logger.info(TAG, "removeNotificationListener success");
        } catch (Exception e) {
            Logger.error(TAG, "removeNotificationListener Error: " + e.getMessage());
        }

    }

    /**
     * 判断消息是否满足过滤器规则
     *
     * @param filterRule
     * @return
     */
    public static boolean checkValid(Context context, String filterRule) {
        // Not routed through innerRun, and uses the context argument rather than the stored ctx.
        return MessageFilter.verifyPayload(context, filterRule);
    }

    /**
     * 设置或去掉标签
     *
     * @param tags
     */
    @Deprecated
    public static void tag(boolean isSet, String... tags) {
        // isSet is passed through as the boolean given to PushManager2.setTagsWithoutCallback;
        // RemoveTagTask passes false to that same method.
        innerRun(new TagTask(isSet, tags));
    }

    /**
     * 设置别名
     *
     * @param alias
     */
    @Deprecated
    public static void setAlias(String alias) {
        innerRun(new SetAliasTask(alias));
    }

    public static void setAlias(String alias, CustomerPushSetCallback callback) {
        // The callback stays inside the queued task until the task runs, so before initialisation
        // it is not invoked until the worker flushes taskQ.
        innerRun(new SetAliasCallbackTask(alias, callback));
    }

    /**
     * 设置不接收push
     *
     * @param ignorePush true为不接收推送
     */
    @Deprecated
    public static void setIgnorePush(boolean ignorePush) {
        innerRun(new IgnorePushTask(ignorePush));
    }

    /**
     * 设置不接收push
     *
     * @param ignorePush true为不接收推送
     */
    public static void setIgnorePush(boolean ignorePush, CustomerPushSetCallback callback) {
        innerRun(new IgnorePushCallbackTask(ignorePush, callback));
    }

    /**
     * 设置tag
     *
     * @param tags
     */
    @Deprecated
    public static void setTag(String... tags) {
        innerRun(new SetTagTask(tags));
    }

    /**
     * 设置tag
     *
     * @param tags
     * @param callback
     */
    public static void setTag(CustomerPushSetCallback callback, String... tags) {
        innerRun(new SetTagCallbackTask(callback, tags));
    }

    /**
     * 删除tag
     *
     * @param tags
     */
    @Deprecated
    public static void removeTag(String... tags) {
        innerRun(new RemoveTagTask(tags));
    }

    /**
     * 删除tag
     *
     * @param tags
     * @param callback
     */
    public static void removeTag(CustomerPushSetCallback callback, String... tags) {
        innerRun(new RemoveTagCallbackTask(callback, tags));
    }

    /**
     * 添加标签
     *
     * @param tags
     */
    @Deprecated
    public static void ensureTag(String... tags) {
        // Does the same work as setTag(String...): both EnsureTagTask and SetTagTask call
        // PushAppHelper.addTags.
        innerRun(new EnsureTagTask(tags));
    }

    /**
     * 获取sdk版本
     *
     * @return
     */
    public static String getSDKVersion() {
        return "1.9.6";
    }

    public static void setDebugMode(boolean enable) {
        // Forwards enable to PushAppHelper.setPushEnabled directly, without innerRun and without
        // catching exceptions.
        PushAppHelper.setPushEnabled(ctx, enable);
    }

    /**
     * 屏蔽推送指定的TAG
     */
    public static void addNoPushMsgStyle(CustomerPushSetCallback callback, String...styleTag) {
        // Deferred through innerRun like the tag setters.
        innerRun(new AddNoPushMsgStyleTask(callback, styleTag));
    }

    /**
     * 取消对NoPushMsgStyle的屏蔽
     */
    public static void removeNoPushMsgStyle(CustomerPushSetCallback callback, String...styleTag) {
        // Unlike addNoPushMsgStyle, this is not routed through innerRun, so a call made before
        // initialisation runs at once with the current ctx.
        PushAppHelper.resetTags(ctx, callback, styleTag);
    }
    /**
     * 设置免打扰时间，均为24小时制
     * @param startHour 开始小时
     * @param startMinute  开始分钟
     * @param endHour  结束小时
     * @param endMinute  结束分钟
     */
    public static void setNoDisturbTime(int startHour, int startMinute, int endHour, int endMinute){
        // The values are passed straight through; no range check on hours or minutes is made here.
        PushAppHelper.setNoDisturbTime(ctx, startHour, startMinute, endHour, endMinute);
    }

    /**
     * 获取免打扰状态
     * @return ture 免打扰开启
     */
    public static boolean getNoDisturbStatus(){
        return PushUtil.isNoDisturbOn();
    }

    /**
     * 设置免打扰状态
     * @param isNoDisturbOn ture 开启免打扰
     */
    public static void setNoDisturbStatus(boolean isNoDisturbOn){
        // Runs directly with ctx rather than being queued.
        PushUtil.broadcastNoDisturbStatus(ctx, isNoDisturbOn);
    }

    /**
     * 获取免打扰时间
     * @return 免打扰时间Map
     */
    public static HashMap<String, Integer> getNoDisturbTime(){
        return PushUtil.getNoDisturbTimeMap();
    }

    //短信认证
    private static void authSms(String pkgID, int count, AuthSmsCallBack callBack){
        // Stores pkgID in AuthSmsTask's phone field and count in its mode field.
        innerRun(new AuthSmsTask(pkgID, count, callBack));
    }

    /**
     * 判断当前消息是否为ADR类型
     * @param extraMap 消息中携带的参数
     */
    public static boolean isADRTypeMsg(final Map<String, String> extraMap) {
        return PushUtil.isAdrTypeZero(extraMap);
    }

    /**
     * 判断当前消息是否为ADR类型
     * @param extraJson 消息中携带的参数，JSONObject类型
     */
    public static boolean isADRTypeMsg(final JSONObject extraJson) {
        return PushUtil.isAdrTypeZero(extraJson);
    }


    public static String getPushId(Context context) {
        // Returns null when PushUtil.getDeviceId throws, after logging the error, so callers must
        // handle a null id.
        String pushId = null;
        try {
            pushId = PushUtil.getDeviceId(context);
        } catch (Throwable r) {
            Logger.error(TAG, "get push id err " + r.toString());
        }
        return pushId;
    }
}
