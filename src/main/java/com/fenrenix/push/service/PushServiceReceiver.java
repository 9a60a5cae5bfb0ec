/*
 * Routes system broadcasts and the SDK's own push actions to PushManager2. The system broadcasts
 * are boot, connectivity change, user present, and package added, removed and replaced.
 * KeyValueStore.init runs before any branch, so every handler can use the store. Package removal
 * posts an uninstall task after 5 s and a ServiceReviveTask after 2 min on a static handler. A
 * later REPLACED broadcast for the same package cancels the uninstall task, so an app update is
 * not reported as an uninstall.
 */
package com.fenrenix.push.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

/**
 * 接收广播
 */
public final class PushServiceReceiver extends BroadcastReceiver {
    private static final String TAG = PushServiceReceiver.class.getSimpleName();
    /**
     * new Handler() binds to the looper of the thread that loads this class, so that thread must
     * have a Looper.
     */
    private static Handler handler = new Handler();

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped before the store is initialised.
        if (intent == null || intent.getAction() == null) return;

        // 初始化缓存
        KeyValueStore.init(context);

        try {
            String action = intent.getAction();
            Logger.info("PushServiceReceiver", "onReceive action == " + action);

            if (Intent.ACTION_BOOT_COMPLETED.equals(action) || ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                // 开机，联网，解锁屏幕
                PushManager2.pingService(context);
            } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // 有应用安装
                PushUtil.refreshReceiverPackages(context);
                Logger.debug(TAG, "");
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // 有应用卸载
                Logger.debug(TAG, "监听到卸载广播");
                PushManager2.handlePackageRemoved(context, intent);
                // Delayed so that a REPLACED broadcast arriving soon after can still cancel it.
                handler.postDelayed(PushManager2.uninstallTask, 5 * 1000);
                ServiceReviveTask reviveTask = new ServiceReviveTask(this, context);
                handler.postDelayed(reviveTask, 2 * 60 * 1000);
            } else if ("android.mpushservice.action.notification.SHOW".equals(action)) {
                // 显示
                PushManager2.handleShowMessage(context, intent);
            } else if ("android.intent.action.CMD".equals(action)) {
                // 服务命令
                PushManager2.handleServiceCommand(context, intent);
            } else if ("android.mpushservice.action.media.CLICK".equals(action) || "android.mpushservice.action.media.CLICK_AFTER".equals(action) || "android.mpushservice.notification.action.INTERACTIVE".equals(action)) {
                // 点击上报
                PushManager2.handleClick(context, intent);
                Logger.debug(TAG, "点击上报已执行");
            } else if ("android.mpushservice.action.media.MESSAGE".equals(action)) {
                // 接收消息
                PushManager2.handleMessage(context, intent);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                // 应用被覆盖
                Logger.debug(TAG, "监听到REPLACE广播,取消之前上报卸载Runnable");
                // getDataString has the form "package:<name>", and substring(8) strips the
                // eight-character "package:" prefix. A missing data URI throws, and the outer
                // catch handles it.
                String packageName = intent.getDataString().substring(8);
                Logger.debug(TAG, "REPLACED广播中得到的packageName数据:" + packageName);
                if (!StringUtils.isEmpty(packageName) && packageName.equals(PushManager2.uninstallPackage)) {
                    if (PushManager2.uninstallTask != null) {
                        // Only the uninstall task is cancelled; the posted ServiceReviveTask still
                        // runs.
                        handler.removeCallbacks(PushManager2.uninstallTask);
                        Logger.debug(TAG, "发现覆盖安装应用,不进行卸载上报");
                    }
                }
            }
        } catch (Throwable tr) {
            // Every failure is logged here, so onReceive never throws back to the system.
            Logger.errorWithThrowable(TAG, "onReceive err", tr);
        }
    }
}
