/*
 * Builds and posts system notifications for push messages. showNotification chooses the
 * PendingIntent target, takes one time-based request code, and passes it to buildNotification.
 * buildNotification adds interactive buttons for the message's category and applies the
 * four-character mode string and the status bits. saveDefaultBuilder stores a serialized builder
 * in SharedPreferences. The static lock keeps building and saving from overlapping, and the
 * NotificationManager is cached statically on the first show.
 */
package com.fenrenix.push.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Base64;

import com.welvilio.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.PushUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 通知栏创建类，用来构建新的通知栏样式
 */
@Instrumented
public class NotificationBuilderHolder {

    private static final String TAG = NotificationBuilderHolder.class.getName();

    /**
     * One static lock shared by buildNotification and saveDefaultBuilder, so they exclude each
     * other across all threads.
     */
    private static Object lock = new Object();

    /**
     * Fetched on the first showNotification call and reused after that.
     */
    private static NotificationManager notificationManager;
    private static NotificationBuilderHolder instance;

    private NotificationBuilderHolder() {
    }

    public static synchronized NotificationBuilderHolder getInstance() {
        if (instance == null) {
            instance = new NotificationBuilderHolder();
        }
        return instance;
    }

    /**
     * mode needs at least four characters, or charAt throws. Position 0 is no-delete, 1 is
     * wake-up, 2 is vibration and 3 is sound.
     */
    private Notification buildNotification(
            Context context, String mode, int status, String title,
            String content, PendingIntent pendingIntent, Intent msgIntent, int requestCode) {
        synchronized (lock) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(PushUtil.getPushIconResId(context))
                    .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                    .setTicker(content)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setContentIntent(pendingIntent);

            // Catches every exception from reading the message or the action config, so a
            // malformed message only loses its buttons and the notification is still built.
            try {
                String msgStr = msgIntent.getStringExtra("message_string");
                if (msgStr != null) {
                    JSONObject json = JSONObjectInstrumentation.init(msgStr);
                    // optString returns "" for a missing key, so messages without a category get
                    // no buttons.
                    String category = json.optString("category");
                    if (category != null && !category.equals("")) {
                        HashMap<String, ArrayList<String>> actions = PushUtil.loadInteractiveActionConfig(context);
                        if (actions != null) {
                            ArrayList<String> actionsList = actions.get(category);
                            if (actionsList != null) {
                                int len = actionsList.size();
                                for (int i = 0; i < len; ++i) {
                                    long timestamp = System.currentTimeMillis();
                                    Intent intent = new Intent()
                                            .setAction("android.mpushservice.notification.action.INTERACTIVE")
                                            .setPackage(context.getPackageName())
                                            .putExtra("KEY_PRESSED_ACTION", actionsList.get(i))
                                            .putExtra("message_string", msgStr)
                                            .putExtra("notification_request_id", requestCode);
                                    // Intent extras do not count in PendingIntent matching, so
                                    // buttons sharing one request code would share one
                                    // PendingIntent and FLAG_UPDATE_CURRENT would overwrite their
                                    // extras. Adding i keeps the codes distinct: a base of
                                    // 56789012 with three actions gives 56789012, 56789013 and
                                    // 56789014.
                                    PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, (int) (timestamp % 100000000) + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                    CharSequence actionTitle = actionsList.get(i);
                                    // The same action string serves as the button label and as the
                                    // KEY_PRESSED_ACTION value reported back.
                                    builder.addAction(new NotificationCompat.Action.Builder(android.R.drawable.btn_default, actionTitle, pendingIntent1).build());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Bit 0 of status asks for high priority with an empty vibrate pattern, and only
            // outside no-disturb time on API levels above 16.
            if (PushUtil.isBitSet(status, 0) && !PushUtil.isNoDisturbActive()) {
                if (Build.VERSION.SDK_INT > 16) {
                    builder.setPriority(Notification.PRIORITY_HIGH)
                            .setVibrate(new long[0]);
                }
            }

            // defaults and flags are set on the built Notification, after build().
            Notification notification = builder.build();

            // Sound is enabled only when position 3 is '1' and no-disturb is inactive; in every
            // other case it is cleared.
            if (mode.charAt(3) == '1') {
                if (!PushUtil.isNoDisturbActive()) {
                    notification.defaults = notification.defaults | Notification.DEFAULT_SOUND;
                } else {
                    notification.defaults = notification.defaults & ~Notification.DEFAULT_SOUND;
                }
            } else {
                notification.defaults = notification.defaults & ~Notification.DEFAULT_SOUND;
            }

            // Vibration follows the same rule, using position 2.
            if (mode.charAt(2) == '1') {
                if (!PushUtil.isNoDisturbActive()) {
                    notification.defaults = notification.defaults | Notification.DEFAULT_VIBRATE;
                } else {
                    notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
                }
            } else {
                notification.defaults = notification.defaults & ~Notification.DEFAULT_VIBRATE;
            }

            if (mode.charAt(1) == '1' && !PushUtil.isNoDisturbActive()) {
                // Sent as a CMD broadcast, which PushServiceReceiver passes to
                // PushManager2.handleServiceCommand.
                Intent wake_up_intent = new Intent("android.intent.action.CMD");
                wake_up_intent.putExtra("service-cmd", "service-wake-up");
                context.sendBroadcast(wake_up_intent);
            }
            // '0' lets a tap dismiss the notification. Any other character also makes it ongoing,
            // so it cannot be swiped away but still clears on tap.
            if (mode.charAt(0) == '0') {
                notification.flags |= Notification.FLAG_AUTO_CANCEL;
            } else {
                notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
            }
            return notification;
        }
    }


    /**
     * Uses Java serialization, so the builder must be Serializable. Otherwise writeObject throws
     * NotSerializableException, which the IOException catch logs. The result is stored as Base64
     * under key "0", and commit writes synchronously.
     */
    public void saveDefaultBuilder(Context context, PushBaseNotificationBuilder builder) {
        synchronized (lock) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(builder);
                String builderBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                SharedPreferences settings = context.getSharedPreferences("mpush_notification_builder_storage", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = settings.edit();
                edit.putString("0", builderBase64);
                edit.commit();
                baos.close();
                oos.close();
            } catch (StreamCorruptedException e) {
                Logger.error(TAG, "setDefaultNotificationBuilder write object error");
                e.printStackTrace();
            } catch (IOException e) {
                Logger.error(TAG, "setDefaultNotificationBuilder write object error");
                e.printStackTrace();
            }
        }
    }


    /**
     * activity takes precedence over msgIntent. If both are null, the method logs and returns
     * without posting anything.
     */
    public void showNotification(Context context, String title, String content, Intent activity, String mode, int status, Intent msgIntent) {

        PendingIntent pd;
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        }

        // One timestamp taken modulo 100000000 serves as the PendingIntent request code, the base
        // for the button codes and the notification id. For example, 123456789012 gives 56789012.
        // Two calls in the same millisecond reuse the id, so the later notification replaces the
        // earlier one.
        long timestamp = System.currentTimeMillis();
        if (activity != null) {
            // FLAG_CANCEL_CURRENT discards any earlier PendingIntent with the same request code
            // and intent.
            pd = PendingIntent.getActivity(context, (int) (timestamp % 100000000L), activity, PendingIntent.FLAG_CANCEL_CURRENT);
        } else if (msgIntent != null) {
            pd = PendingIntent.getBroadcast(context, (int) (timestamp % 100000000L), msgIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        } else {
            Logger.error(NotificationBuilderHolder.class.getName(), "");
            return;
        }
        Notification n = buildNotification(context, mode, status, title, content, pd, msgIntent, (int) (timestamp % 100000000L));
        notificationManager.notify((int) (timestamp % 100000000L), n);
    }
}
