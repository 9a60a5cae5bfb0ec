/*
 * Builds and posts auto-cancelling notifications through the platform NotificationManager. The two
 * overloads differ only in whether a delete PendingIntent is attached. Each decodes the large icon
 * from a drawable resource, builds the notification with Notification.Builder, adds
 * FLAG_AUTO_CANCEL, and posts it under the given id, replacing any notification already shown with
 * that id.
 */
package com.garnonia.caiku.widget.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;

/**
 * 通知栏工具类
 *
 */
@Instrumented
public class NotificationUtil {

    /**
     * 显示通知栏，点击后自动消失
     *
     * @param context 上下文环境
     * @param notificationId 通知栏Id
     * @param title 标题
     * @param content 显示的内容
     * @param largeIcon 大图标
     * @param smallIcon 小图标
     * @param contentIntent 点击通知的Intent
     */
    public static void showNotification(@NonNull Context context, int notificationId,
                                        String title, String content,
                                        @DrawableRes int largeIcon,
                                        @DrawableRes int smallIcon,
                                        PendingIntent contentIntent) {
        Notification.Builder builder = new Notification.Builder(
                context);
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), largeIcon))
                .setContentIntent(contentIntent);
        // getNotification is the older name for build(); the flags are then changed directly on
        // the result.
        Notification notification = builder.getNotification();
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The system service is cast straight to NotificationManager; notifying with an id already
        // on screen updates that notification in place.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        //显示通知
        nm.notify(notificationId, notification);
    }

    /**
     * 显示通知栏，点击后自动消失
     *
     * @param context 上下文环境
     * @param notificationId 通知栏Id
     * @param title 标题
     * @param content 显示的内容
     * @param largeIcon 大图标
     * @param smallIcon 小图标
     * @param okIntent 点击通知的Intent
     * @param deleteIntent 删除事件的Intent
     */
    public static void showNotification(@NonNull Context context, int notificationId,
                                        String title, String content,
                                        @DrawableRes int largeIcon,
                                        @DrawableRes int smallIcon,
                                        PendingIntent okIntent,
                                        PendingIntent deleteIntent) {
        Notification.Builder builder = new Notification.Builder(
                context);
        // okIntent fires when the user taps the notification, and deleteIntent fires when the user
        // dismisses it, for example by swiping it away or clearing all.
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), largeIcon))
                .setContentIntent(okIntent)
                .setDeleteIntent(deleteIntent);
        // The build, flag and post steps are the same as in the overload above.
        Notification notification = builder.getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context
                .NOTIFICATION_SERVICE);

        //显示通知
        nm.notify(notificationId, notification);
    }
}
