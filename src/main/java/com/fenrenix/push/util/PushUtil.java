/*
 * Static helpers for a push client, built on Android framework calls and app-local preferences.
 * They frame protobuf objects for the wire by adding a one-byte type prefix that parseMessage
 * strips again, plus an optional 4-byte length header. They read manifest meta-data to pick the
 * gateway URL, app id and shared-file name, and start or probe push services in this or other
 * packages. They also evaluate a no-disturb window kept in CounterPrefs and validate the SDK setup
 * once per process. Several static caches (version, environment, validation and XML-config flags)
 * live for the process lifetime, and only getEnvironment is synchronized, so set
 * gatewayUrlOverride before its first call.
 */
package com.fenrenix.push.util;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvilio.agent.android.instrumentation.Instrumented;
import com.welvilio.agent.android.instrumentation.JSONObjectInstrumentation;
import com.fenrenix.push.control.TaskExecutor;
import com.fenrenix.push.device.DeviceIdHelper;
import com.fenrenix.push.entity.Environment;
import com.fenrenix.push.entity.NoticeModel;
import com.fenrenix.push.service.LocalService;
import com.fenrenix.push.service.NotificationBuilderHolder;
import com.fenrenix.push.service.PushService;
import com.fenrenix.push.service.PushServiceReceiver;
import com.fenrenix.push.service.pb.Msg;
import com.fenrenix.push.service.pb.Pb;
import com.fenrenix.push.service.pb.Pb$Ack;
import com.fenrenix.push.service.pb.Pb$Msg;
import com.fenrenix.push.ui.act.ScreenNoticeAct;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 工具包
 */
@Instrumented
final public class PushUtil {

    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String TAG = PushUtil.class.getName();

    /**
     * -1 means not yet read; getAppVersionCode fills it on its first successful lookup and returns
     * it from then on.
     */
    private static int cachedVersionCode = -1;
    /**
     * Stays null until a lookup succeeds, so a failed lookup is simply retried on the next call.
     */
    private static String cachedVersionName = null;

    /**
     * Built lazily by getEnvironment from the gateway URL; once non-null it is never rebuilt, even
     * if gatewayUrlOverride changes later.
     */
    private static Environment environment = null;

    // 配置是否已校验通过
    private static boolean configValid = false;

    /**
     * Wall-clock time of the previous isRapidRepeat call; starts at 0, so the first call compares
     * against the epoch and returns false.
     */
    private static long lastCallTime = 0;
    /**
     * 是否开启push机制
     */
    private static boolean pushEnabled = true;

    /**
     * Null until refreshReceiverPackages runs; after that it holds the last result of
     * getScreenNoticePackages.
     */
    public static List<String> receiverPackages = null;

    /**
     * Maps an action id to its button texts; filled by loadInteractiveActionConfig and never
     * cleared, so a repeated id overwrites the earlier list.
     */
    private static HashMap<String, ArrayList<String>> interactiveActionMap = new HashMap<String, ArrayList<String>>();

    /**
     * Set by initConfig after the XML is parsed; loadInteractiveActionConfig also checks it and
     * returns the cached map instead of parsing again.
     */
    private static boolean configInitialized = false;

    /**
     * 网关地址覆盖(本地/测试网关)，非空时替代MPUSH_GATEWAY查表得到的地址
     */
    public static String gatewayUrlOverride = null;

    /**
     * 检查MPushWebView是否被导出或配置了intent-filter
     */
    private static boolean hasWebViewActivity(Context context) {
        // Returns true when the web view activity is exported, or when, though not exported or not
        // declared, an activity of that class in this package answers the demo intent action;
        // validateConfig reports either case as an error.
        boolean has = false;
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        ActivityInfo ai = getWebViewActivityInfo(context);

        // A null info (activity not declared) also falls into the intent query, so an undeclared
        // activity can still match only through an intent-filter.
        if (ai == null || !ai.exported) {
            List<ResolveInfo> ris = packageManager.queryIntentActivities(new Intent("com.example.pushsdk.demo"), PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo ri : ris) {
                if (ri.activityInfo.name.equals("com.fenrenix.push.richmedia.MPushWebView") && ri.activityInfo.packageName.equals(packageName)) {
                    has = true;
                    break;
                }
            }
        } else {
            has = true;
        }
        return has;
    }

    /**
     * 获取WEBVIEW Activity  info
     *
     * @return info
     */
    private static ActivityInfo getWebViewActivityInfo(Context context) {
        // Returns null when the activity is not declared, because NameNotFoundException is
        // swallowed; hasDomainWhitelist uses that null to skip its check.
        ActivityInfo ai = null;
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context.getPackageName(), "com.fenrenix.push.richmedia.MPushWebView");
        try {
            ai = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return ai;
    }

    /**
     * Delay in ms before retry number num. When isFirstFast is false it is always 20 s. When true:
     * num ≤ 1 gives 1 s, 2 gives 10 s, 3 keeps the 20 s default (no branch covers it), 4 gives 30
     * s, 5 gives 60 s and 6 or more gives 100 s.
     */
    public static int getRetryDelay(int num, boolean isFirstFast) {
        int time = 20 * 1000;
        if (isFirstFast) {
            if (num <= 1) {
                time = 1 * 1000;
            } else if (num <= 2) {
                time = 10 * 1000;
            } else if (num > 3) {
                if (num <= 4) {
                    time = 30 * 1000;
                } else if (num <= 5) {
                    time = 60 * 1000;
                } else {
                    time = 100 * 1000;
                }
            }
        }
        return time;
    }

    public static Msg toMsg(Pb$Msg pbMsg) {
        // Copies the fields one to one; tp is stored as the enum's protobuf number and d is
        // decoded from its byte string as UTF-8.
        Msg msg = new Msg();
        msg.id = pbMsg.getId();
        msg.ct = pbMsg.getCt();
        msg.tp = pbMsg.getTp().getNumber();
        msg.d = pbMsg.getD().toStringUtf8();
        return msg;
    }

    /**
     * Inverse of encodePacket: drops the one-byte type prefix and parses the rest with the parser
     * chosen by taz. It returns null for null or empty input, for any class other than Ping or
     * Msg, and when parsing throws (the exception is only printed).
     */
    public static <T> T parseMessage(byte[] bytes, Class<T> taz) {
        T obj = null;
        if (bytes != null && bytes.length >= 1) {
            int prefixLength = 1;
            try {
                // The caller picks the type; the prefix byte itself is ignored here, so a Ping
                // payload passed with the Msg class is parsed as a Msg.
                byte[] data = new byte[bytes.length - prefixLength];
                System.arraycopy(bytes, prefixLength, data, 0, bytes.length - prefixLength);

                // Heart beat signal
                if (taz == Pb.Ping.class) {
                    obj = (T) Pb.Ping.parseFrom(data);
                }

                // Normal message
                else if (taz == Pb$Msg.class) {
                    obj = (T) Pb$Msg.parseFrom(data);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * Left-pads by repeating pStr (length − str.length()) times, e.g. padLeft(4, "7", "0") gives
     * "0007". A multi-character pStr makes the result longer than length, and a null str throws
     * NullPointerException.
     */
    public static String padLeft(int length, String str, String pStr) {
        if (str.length() < length) {
            String t = "";
            for (int i = 0; i < length - str.length(); i++) {
                t += pStr;
            }
            str = t + str;
        }
        return str;
    }

    /**
     * 获取格式化后的时间
     */
    public static String formatTime(long time, DateFormat format) {
        // The caller supplies the DateFormat, so pattern and time zone come from it.
        return format.format(new Date(time));
    }

    /**
     * 获取deviceId
     */
    public static String getDeviceId(Context context) {
        // Below API 10 the id is an MD5 of the current time plus a 64-bit random hex number,
        // stored in CounterPrefs so later calls return the same value. From API 10 it comes from
        // DeviceIdHelper, given the application context when one exists.
        String deviceId = "";
        try {
            if (Build.VERSION.SDK_INT < 10) {
                deviceId = CounterPrefs.getString("mpush_uuid_preferences_file");
                if (StringUtils.isEmpty(deviceId)) {
                    long timeStamp = System.currentTimeMillis();
                    BigInteger rand = new BigInteger(64, new SecureRandom());
                    deviceId = PushUtil.md5Hex(timeStamp + rand.toString(16));
                    CounterPrefs.put("mpush_uuid_preferences_file", deviceId);
                }

            } else {
                deviceId = DeviceIdHelper.getDeviceId(context.getApplicationContext() != null ? context.getApplicationContext() : context);
            }
        } catch (Exception e) {
            // Any failure from either path surfaces as this RuntimeException instead of an empty
            // id.
            throw new RuntimeException("[deviceId] deviceId error!");
        }
        return deviceId;
    }

    /**
     * 获取配置参数String
     */
    public static String getMetaString(Context context, String key) {
        // Null context or key is rejected before any package lookup.
        if (context == null || key == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }
        return getMetaStringFromPackage(context, context.getPackageName(), key);
    }

    /**
     * 从指定包名Manifest中获取配置参数String
     */
    public static String getMetaStringFromPackage(Context context, String packageName, String key) {
        // Reads meta-data of any installed package, not only this one; an unknown package name
        // throws RuntimeException wrapping NameNotFoundException.
        if (context == null || key == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }

        //获取应用程序信息，使用PackageManager.GET_META_DATA(128)读取meta-data
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("fail to get application info", e);
        }

        // A manifest with no meta-data at all yields null, and so does a missing key, through
        // Bundle.getString.
        if (appInfo.metaData == null) {
            return null;
        }
        return appInfo.metaData.getString(key);
    }

    /**
     * MD5 Hex字符串
     */
    public static String md5Hex(String input) {
        // Produces 32 lowercase hex characters, two for each of the 16 digest bytes.
        return toHex(md5Bytes(input));
    }

    /**
     * 定时服务，通过alarm方式唤醒
     */
    public static void scheduleServicePing(Context context, long delay) {
        // The same intent with request code 0 and FLAG_UPDATE_CURRENT always resolves to the same
        // PendingIntent, so cancelling it first replaces any earlier alarm instead of stacking a
        // second one.
        Intent intent = new Intent(context, PushService.class);
        intent.putExtra("service-cmd", "service-ping");
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
        // delay is in ms and is added to wall-clock time, matching the RTC_WAKEUP clock, which
        // wakes the device when it fires.
        long timestamp = System.currentTimeMillis() + delay;
        // From API 19 set() may be deferred and batched, so setExact is used there to keep the
        // requested time.
        if (Build.VERSION.SDK_INT >= 19) {
            am.setExact(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, timestamp, pendingIntent);
        }
    }

    public static void onScreenNoticeClick(Context context, NoticeModel noticeItem) {
        if (context != null && noticeItem != null) {
            try {
                // Sends the click to the package the notice came from, carrying the original
                // message and, under the "action" extra, the package of the app that showed it.
                Intent intent = new Intent("android.mpushservice.action.media.CLICK");
                intent.setPackage(noticeItem.packageName);
                intent.putExtra("message_string", noticeItem.message);
                intent.putExtra("action", context.getPackageName());
                IntentHandler.sendBroadcastToPackage(context, intent);
            } catch (Exception e) {
                Logger.log(TAG, "clickScreenNoticeItem error: ", e);
            }
        }
    }

    /**
     * Forces the component on at runtime; DONT_KILL_APP keeps the running process alive. Failures,
     * such as an undeclared component, are ignored.
     */
    private static void enableComponent(Context context, Class<?> componentClass) {
        try {
            ComponentName componentName = new ComponentName(context, componentClass);
            context.getPackageManager().setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
        }
    }

    /**
     * Shows the full-screen notice only while the keyguard restricts input (screen locked); when
     * unlocked, or when the target package is not installed, nothing is shown and only a log line
     * is written.
     */
    public static void showScreenNotice(Context context, String packageName, JSONObject json) {
        if (json != null) {
            Logger.info(TAG, "showScreenNotice : " + (json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString()));
            if (!IntentHandler.isPackageInstalled(context, packageName)) {
                Logger.error(TAG, "Package Not Exist : " + packageName);
            } else {
                KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (km.inKeyguardRestrictedInputMode()) { //键盘锁屏
                    try {
                        Logger.info(TAG, "showScreenNotice : km.inKeyguardRestrictedInputMode()");
                        Intent intent = new Intent(context, ScreenNoticeAct.class);
                        // FLAG_ACTIVITY_NEW_TASK is needed because context may be a service or
                        // application context; CLEAR_TOP reuses an existing notice activity and
                        // EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        Bundle bundle = new Bundle();
                        // The package name and JSON travel as one Serializable NoticeModel under
                        // this key, which ScreenNoticeAct is expected to read back.
                        bundle.putSerializable("SCREEN_NOTICE_BUNDLE_ITEM",
                                new NoticeModel(packageName, json));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Logger.log(TAG, "showScreenNotice error: ", e);
                    }
                }
            }
        }
    }

    public static void broadcastNoDisturbStatus(Context context, boolean status) {
        Logger.log(TAG, "免打扰开关状态发生变化");
        // The switch is stored before broadcasting, so isNoDisturbOn already returns the new value
        // by the time the broadcast is sent.
        CounterPrefs.put("no_disturb_status", Boolean.valueOf(status));
        Intent intent = new Intent("android.mpushservice.action.NO_DISTURB_STATUS");
        intent.putExtra("package_name", context.getPackageName());
        intent.putExtra("no_disturb_status", status); //免打扰的开关信息
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        Logger.log(TAG, "发送免打扰开关状态变化广播:应用包名--" + context.getPackageName());
    }

    public static void setPushEnabled(boolean isPushEnabled) {
        PushUtil.pushEnabled = isPushEnabled;
    }

    /**
     * Returns true when this call follows the previous one by at most 1000 ms. lastCallTime is
     * updated on every call, so calls 900 ms apart keep returning true indefinitely.
     */
    public static boolean isRapidRepeat() {
        Calendar curTime = Calendar.getInstance();
        long curTimeMillis = curTime.getTimeInMillis();
        long preTimeMillis = lastCallTime;
        lastCallTime = curTimeMillis;
        return curTimeMillis - preTimeMillis <= 1000;
    }

    public static boolean isBitSet(int b, int pos) {
        // Tests bit pos counting from the least significant bit, e.g. b = 6 (binary 110): pos 1 is
        // true, pos 0 is false.
        return ((b >> pos) & 1) == 1;
    }

    // check if given time is after given start and before given end
    public static boolean isInTimeRange(int startH, int startM, int endH, int endM) {
        // Times are compared as fractional hours (22:30 becomes 22.5) only to detect a window that
        // crosses midnight; the final test uses real Calendar instants.
        boolean result = true;
        Calendar now = Calendar.getInstance();
        double hour = (double) now.get(Calendar.HOUR_OF_DAY) + (double) now.get(Calendar.MINUTE) / 60;
        double startHour = (double) startH + (double) startM / 60;
        Calendar startTime = getTodayAt(startH, startM);
        double endHour = (double) endH + (double) endM / 60;
        Calendar endTime = getTodayAt(endH, endM);

        // For a window such as 22:00–07:00: at 23:00 the end moves to tomorrow 07:00 (inside); at
        // 06:00 the start moves to yesterday 22:00 (inside); at 12:00 the start also moves back,
        // but now is after today's 07:00, so the result is false.
        if (startHour > endHour) {
            if (hour < startHour) {
                startTime.add(Calendar.DATE, -1);
            } else {
                endTime.add(Calendar.DATE, 1);
            }
        }

        // Both bounds are exclusive, and getTodayAt keeps the current seconds and milliseconds, so
        // during the start minute itself now is not yet after startTime. When start equals end
        // nearly no instant lies strictly between them, so zero defaults give false.
        if (!now.after(startTime) || !now.before(endTime)) {
            result = false;
        }
        return result;
    }

    /**
     * 判断距上次记录的时间是否已超过上报间隔
     *
     * @return 到了上报时间返回true，否则返回false
     */
    public static boolean isReportDue(String followUpPeriod, Context context) {
        // Reads the last stored time for the key followUpPeriod, defaulting to now; with nothing
        // stored the difference is 0, and the second condition then reports the report as due.
        long time = System.currentTimeMillis();
        long lastSaveTime = CounterPrefs.get(followUpPeriod, time);
        // 1小时(60 * 60 * 1000) --- 6小时 (6 * 60 * 60 *1000)
        long interval = NetworkUtil.isWifi(context) ? 3600000L : 21600000L;
        return time - lastSaveTime >= interval || time - lastSaveTime == 0;
    }

    /**
     * 判断adrType是否为0
     *
     * @param adrTypeMap 包含adrType的map
     * @return true为0，false为非0
     */
    public static boolean isAdrTypeZero(Map<String, String> adrTypeMap) {
        // True only when the map holds "adrType" parsing to exactly 0; a missing, empty or
        // non-numeric value keeps -1 and gives false.
        boolean isAdrZero = false;
        if (adrTypeMap != null && !adrTypeMap.isEmpty()) {
            String adrTypeStr = adrTypeMap.get("adrType");
            if (!TextUtils.isEmpty(adrTypeStr)) {
                int adrType = -1;
                try {
                    adrType = Integer.parseInt(adrTypeStr);
                } catch (NumberFormatException e) {
                    //Do nothing
                }
                if (adrType == 0) {
                    isAdrZero = true;
                }
            }
        }
        return isAdrZero;
    }

    /**
     * 判断ex中的adrType是否为0
     *
     * @param adrTypeMap 包含ex.adrType的JSON
     * @return true为0，false为非0
     */
    public static boolean isAdrTypeZero(JSONObject adrTypeMap) {
        // Looks only at the nested "ex" object; optInt also accepts a numeric string such as "0",
        // and a missing ex or adrType gives false.
        boolean isAdrZero = false;
        if (null != adrTypeMap) {
            JSONObject ex = adrTypeMap.optJSONObject("ex");
            if (null != ex && ex.optInt("adrType", -1) == 0) {
                isAdrZero = true;
            }
        }
        return isAdrZero;
    }

    /**
     * 转二进制
     */
    public static byte[] encodePacket(Object data) {
        // Type byte: 0 for Msg, 1 for Ping, 2 for Ack; any other object logs "bad obj" and returns
        // null.
        byte[] pData = null;
        byte type = -1;
        if (data instanceof Pb.Ping) {
            pData = ((Pb.Ping) data).toByteArray();
            type = 1;
        } else if (data instanceof Pb$Msg) {
            pData = ((Pb$Msg) data).toByteArray();
            type = 0;
        } else if (data instanceof Pb$Ack) {
            pData = ((Pb$Ack) data).toByteArray();
            type = 2;
        }
        byte[] packet = null;

        if (pData == null) {
            Logger.error(TAG, "bad obj");
        } else {
            // A Ping serializing to 5 bytes becomes a 6-byte packet, the type byte followed by the
            // payload; parseMessage relies on exactly one prefix byte.
            ByteBuffer bb = ByteBuffer.allocate(1 + pData.length);
            bb.put(type);
            bb.put(pData);
            packet = bb.array();
        }
        return packet;
    }

    public static byte[] frameWithLength(byte[] data) {
        // Prepends the length as a 4-byte big-endian int (ByteBuffer's default order), e.g. a
        // 6-byte packet becomes 10 bytes starting 00 00 00 06. The length excludes the header
        // itself, and null data throws NullPointerException.
        ByteBuffer bb = ByteBuffer.allocate(4 + data.length);
        bb.putInt(data.length);
        bb.put(data);
        return bb.array();
    }

    /**
     * 获取配置参数Int
     */
    public static int getMetaInt(Context context, String key) {
        // Same package lookup as getMetaStringFromPackage, but only for this package.
        if (context == null || key == null) {
            throw new IllegalArgumentException("context & meta Key required");
        }
        //获取应用程序信息，使用PackageManager.GET_META_DATA(128)读取meta-data
        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("fail to get application info", e);
        }
        // 0 stands both for a missing meta-data bundle and, through Bundle.getInt, for a missing
        // key, so callers cannot tell absent from zero.
        if (appInfo.metaData == null) {
            return 0;
        }
        return appInfo.metaData.getInt(key);
    }

    public static String getGatewayUrl(Context context) {
        // MPUSH_GATEWAY is read before the override check, so a failing package lookup throws even
        // when an override is set.
        String gateEnv = PushUtil.getMetaString(context, "MPUSH_GATEWAY");
        String gatewayUrl;
        // A non-null override wins over the manifest; otherwise the meta value must match one of
        // these names exactly, and a missing or unknown value falls through to the last default.
        if (gatewayUrlOverride != null) {
            gatewayUrl = gatewayUrlOverride;
        } else if ("PRODUCTION_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "https://push-gw.example:443";
        } else if ("PRODUCTION_F_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "https://push-gw-f.example:443";
        } else if ("TEST_STG_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "https://push-gw-stg1.example:3001";
        } else if ("TEST_STG2_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "http://203.0.113.1:3000";
        } else if ("TEST_STG3_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "http://203.0.113.2:3000";
        } else if ("TEST_F_GATEWAY".equals(gateEnv)) {
            gatewayUrl = "https://push-gw-f-stg1.example:13843";
        } else if ("TEST_STG_GATEWAY_HTTP".equals(gateEnv)) {
            gatewayUrl = "http://203.0.113.3:3000";
        } else if ("PRODUCTION_GATEWAY_HTTP".equals(gateEnv)) {
            gatewayUrl = "http://push-gw.example:3000";
        } else if ("TEST_F_GATEWAY_HTTP".equals(gateEnv)) {
            gatewayUrl = "http://203.0.113.4:3000";
        } else if ("PRODUCTION_F_GATEWAY_HTTP".equals(gateEnv)) {
            gatewayUrl = "http://push-gw-f.example:3000";
        } else {
            gatewayUrl = "http://203.0.113.5";
        }
        return gatewayUrl;
    }

    /**
     * Masking with 0xFF stops sign extension, so byte -1 becomes "ff" and not "ffffffff"; single
     * digits get a leading zero, e.g. 10 becomes "0a".
     */
    public static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder("");
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            String a = Integer.toHexString(0x00FF & buf[i]);
            if (a.length() == 1) {
                a = "0" + a;
            }
            result.append(a);
        }
        return result.toString();
    }

    /**
     * Only hour and minute are replaced; seconds and milliseconds stay those of the moment of the
     * call, which isInTimeRange depends on.
     */
    private static Calendar getTodayAt(int hours, int minutes) {
        Date today = new Date();
        Calendar t = Calendar.getInstance();
        t.setTime(today);
        t.set(Calendar.HOUR_OF_DAY, hours);
        t.set(Calendar.MINUTE, minutes);
        return t;
    }

    /**
     * Starts an explicit service in another package by class name; any Throwable, including
     * SecurityException, is only logged.
     */
    public static void startTdServiceClass(Context context, String packageName, String serviceClassName) {
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, serviceClassName);
            context.startService(intent);
        } catch (Throwable e) {
            Logger.log(TAG, "restart td service error: ", e);
        }
    }

    public static boolean isPushEnabled() {
        return pushEnabled;
    }

    /**
     * getBytes() uses the platform default charset; on any failure the exception is printed and
     * null is returned.
     */
    public static byte[] md5Bytes(String str) {
        byte[] result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(str.getBytes());
            result = md.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * An empty or missing MPUSH_APPID throws instead of returning null, so callers such as init
     * and validateConfig fail fast.
     */
    public static String getAppId(Context context) {
        String appId = getMetaString(context, "MPUSH_APPID");
        if (StringUtils.isEmpty(appId)) {
            throw new RuntimeException("[mpush] start service error, app id is required");
        }
        return appId;
    }

    /**
     * Every value is stored through toString(): the number 1 becomes "1" and a nested object
     * becomes its JSON text. Invalid JSON returns null rather than an empty map, while "{}" gives
     * an empty map.
     */
    public static HashMap<String, String> parseJsonToMap(String jsonString) {
        HashMap<String, String> resultMap = null;
        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(jsonString);
            Iterator<String> it = jsonObject.keys();
            resultMap = new HashMap<>();
            while (it.hasNext()) {
                String key = it.next();
                String value = jsonObject.get(key).toString();
                resultMap.put(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultMap = null;
        }
        return resultMap;
    }

    public static void startPushService(Context context, String packageName) {
        // The remote PushService is only started when it is not found in that package's ":push"
        // process, whereas LocalService is started on every call.
        boolean isPushRunning = isServiceRunningRemote(context, packageName, PushService.class.getName());
        Logger.info(TAG, "startPushService: pkg = " + packageName + " == " + isPushRunning);
        if (!isPushRunning) {
            startPushServiceRemote(context, packageName);
        }
        startLocalService(context, packageName);
    }

    /**
     * Same start sequence as startTdServiceClass; only the way the failure is logged differs.
     */
    public static void restartTdService(Context context, String packageName, String serviceClassName) {
        try {
            Intent intent = new Intent();
            intent.setClassName(packageName, serviceClassName);
            context.startService(intent);
        } catch (Throwable e) {
            Logger.error(TAG, "restart td service error: " + e.getMessage());
        }
    }

    public static boolean isNoDisturbNow() {
        // Unset preferences default to 0, which makes the range 00:00–00:00, and isInTimeRange
        // then gives false.
        int sH = CounterPrefs.get("no_disturb_start_hour", Integer.valueOf(0)).intValue();
        int sM = CounterPrefs.get("no_disturb_start_minute", Integer.valueOf(0)).intValue();
        int eH = CounterPrefs.get("no_disturb_end_hour", Integer.valueOf(0)).intValue();
        int eM = CounterPrefs.get("no_disturb_end_minute", Integer.valueOf(0)).intValue();
        return isInTimeRange(sH, sM, eH, eM);
    }

    public static int getDomain(Context context) {
        // The value is later used by hasDomainWhitelist as a string-array resource id; an absent
        // key reads as 0.
        int domain = PushUtil.getMetaInt(context, "com.fenrenix.push.domain");
        if (StringUtils.isEmpty(Integer.valueOf(domain))) {
            return -1;
        }
        return domain;
    }

    /**
     * Uses this SDK's LocalService class name inside the given package, so the target app must
     * declare it.
     */
    public static void startLocalService(Context context, String packageName) {
        try {
            Intent localService = new Intent();
            localService.setClassName(packageName, LocalService.class.getName());
            context.startService(localService);
        } catch (Throwable e) {
            Logger.log(TAG, "restart service error: ", e);
        }
    }

    public static boolean isNoDisturbOn() {
        // The on/off switch written by broadcastNoDisturbStatus; false when never stored.
        return CounterPrefs.get("no_disturb_status", Boolean.valueOf(false)).booleanValue();
    }

    public static boolean isServiceRunningRemote(Context context, String packageName, String className) {
        boolean isRunning = false;
        try {
            // A context of the other package makes isServiceRunning look for the process
            // "<packageName>:push". An unknown package is printed and reported as not running.
            Context remoteContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            isRunning = PushUtil.isServiceRunning(remoteContext, className);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isRunning;
    }

    public static String getPushSharedKey(Context context) {
        // MD5 of this SDK's package name plus the gateway URL, so every app embedding the same SDK
        // package with the same gateway derives the same key.
        return md5Hex(PushService.class.getPackage().getName() + getGatewayUrl(context.getApplicationContext()));
    }

    public static HashMap<String, Integer> getNoDisturbTimeMap() {
        // Each value defaults to 0; if reading throws, the map returned holds only the entries
        // stored before the failure.
        HashMap<String, Integer> noDisturbMap = new HashMap<>();
        try {
            noDisturbMap.put("no_disturb_start_hour", CounterPrefs.get("no_disturb_start_hour", Integer.valueOf(0)));
            noDisturbMap.put("no_disturb_start_minute", CounterPrefs.get("no_disturb_start_minute", Integer.valueOf(0)));
            noDisturbMap.put("no_disturb_end_hour", CounterPrefs.get("no_disturb_end_hour", Integer.valueOf(0)));
            noDisturbMap.put("no_disturb_end_minute", CounterPrefs.get("no_disturb_end_minute", Integer.valueOf(0)));
        } catch (Exception e) {
            Logger.log(TAG, "getNoDisturbTime() error");
        }
        return noDisturbMap;
    }

    public static void startPushServiceRemote(Context context, String packageName) {
        try {
            Intent pushService = new Intent();
            // FLAG_INCLUDE_STOPPED_PACKAGES exists only from API 12, hence the version check.
            if (Build.VERSION.SDK_INT >= 12) {
                pushService.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            }
            pushService.setClassName(packageName, PushService.class.getName());
            context.startService(pushService);
        } catch (Throwable e) {
            Logger.log(TAG, "restart service error: ", e);
        }
    }

    public static void showToastAndNotify(Context context, String notifyTitle, String notifyToastText) {
        // The toast appears at once; the notification reuses NotificationBuilderHolder with an
        // intent limited to this package.
        Toast.makeText(context, notifyToastText, Toast.LENGTH_LONG).show();
        Intent intent = new Intent("android.mpushservice.action.media.null");
        intent.setPackage(context.getPackageName());
        NotificationBuilderHolder.getInstance().showNotification(context, notifyTitle, notifyToastText, null, "1111", 0, intent);
    }

    public static String getAppVersionName(Context context) {
        try {
            // Only a null cache triggers the lookup; on NameNotFoundException the error is logged
            // and null is returned.
            if (cachedVersionName == null) {
                cachedVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage());
        }
        return cachedVersionName;
    }

    public static void startAllTalkingDataServices(Context context, String packageName) {
        // For each of the two service families: restart PushService only if it is not running in
        // the package's ":push" process, then always start LocalService.
        if (!isServiceRunningRemote(context, packageName, "com.gametalkingdata.push.service.PushService")) {
            restartTdService(context, packageName, "com.gametalkingdata.push.service.PushService");
        }
        startTdServiceClass(context, packageName, "com.gametalkingdata.push.service.LocalService");

        if (!isServiceRunningRemote(context, packageName, "com.apptalkingdata.push.service.PushService")) {
            restartTdService(context, packageName, "com.apptalkingdata.push.service.PushService");
        }
        startTdServiceClass(context, packageName, "com.apptalkingdata.push.service.LocalService");
    }

    public static boolean isNoDisturbActive() {
        // True only when the switch is on and the current time falls inside the stored window.
        return isNoDisturbOn() && isNoDisturbNow();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // On lookup failure -1 is returned and stays cached as "unknown", so the next call
            // retries.
            if (cachedVersionCode == -1) {
                cachedVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage());
        }
        return cachedVersionCode;
    }

    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A match needs both the service class name and the process name "<package>:push"; a
        // service of that class running in any other process does not count.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServices != null && runningServices.size() > 0) {
            String process = context.getPackageName() + ":push";
            for (ActivityManager.RunningServiceInfo service : runningServices) {
                if (service.service.getClassName().equals(serviceName) && service.process.equals(process)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void init(Context context) {
        // getAppId runs synchronously, so a missing app id throws in the caller before StartupTask
        // is queued on TaskExecutor.
        getAppId(context);
        TaskExecutor.execute(new StartupTask(context));
    }

    /**
     * 判断指定名称的进程是否在运行
     */
    public static boolean isProcessRunning(Context context, String processName) {
        // Exact match on process name; an empty list or any exception gives false.
        try {
            ActivityManager actMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = actMgr.getRunningAppProcesses();
            if (StringUtils.isEmpty(list)) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.processName.equals(processName)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            Logger.log(TAG, "isProcessRunning err " + processName, e);
        }
        return false;
    }

    /**
     * 判断当前进程的名字
     */
    public static String getCurrentProcessName(Context context) {
        try {
            // Matches this process's pid against the running processes; returns null when none
            // matches, the list is empty or the lookup throws.
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
            if (StringUtils.isEmpty(runningAppProcessInfoList)) {
                return null;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "getCurProcessName err", e);
        }
        return null;
    }

    /**
     * 判断当前进程是否是主进程
     */
    public static boolean isMainProcess(Context context) {
        String mainProcess = getCurrentProcessName(context);
        String pkgName = context.getPackageName();
        // The main process is named after the package, so a secondary process such as
        // "<pkg>:push", or a null name, gives false.
        return pkgName.equals(mainProcess);
    }

    public static List<String> getScreenNoticePackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // A set removes packages that declare several matching receivers; the list order is not
        // defined.
        Set<String> packageSet = new HashSet<>();
        List<ResolveInfo> results = packageManager.queryBroadcastReceivers(new Intent("android.mpushservice.action.notification.SHOW"), 0);
        for (ResolveInfo info : results) {
            packageSet.add(info.activityInfo.packageName);
        }
        List<String> pkgList = new ArrayList<>();
        pkgList.addAll(packageSet);
        return pkgList;
    }

    /**
     * 验证config配置信息
     *
     * @return 错误信息，校验通过时为null
     */
    public static String validateConfig(Context context) {
        String validate = null;
        // Once every check passes, configValid is set and later calls return null without checking
        // again; after a failure every call re-runs the checks.
        if (!configValid) {
            if (getEnvironment(context) == null) {
                validate = "GATEWAY地址不正确";
            } else if (!getAppId(context).matches("^[a-f0-9]{24}$")) {
                validate = "APPID错误，APPID为24位的字符";
            } else {
                // The receiver is enabled before the web view check, so this side effect happens
                // even when a later check fails.
                enableComponent(context, PushServiceReceiver.class);
                if (hasWebViewActivity(context)) {
                    validate = "MPushWebView不允许设置exported=\"true\"且不允许配置intent-filter";
                } else if (!hasDomainWhitelist(context)) {
                    validate = "域名白名单未配置";
                } else {
                    configValid = true;
                }
            }
        }
        return validate;
    }

    public static synchronized Environment getEnvironment(Context context) {
        // A null result from Environment.fromGateway is not cached, so it is retried on each call
        // until a non-null value is stored.
        if (PushUtil.environment == null) {
            PushUtil.environment = Environment.fromGateway(PushUtil.getGatewayUrl(context));
        }
        return PushUtil.environment;
    }

    public static List<String> getTalkingDataPackages(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Set<String> packageSet = new HashSet<>();
        // Same collection as getScreenNoticePackages but for a different broadcast action.
        List<ResolveInfo> results = packageManager.queryBroadcastReceivers(new Intent("android.talkingdata.action.notification.SHOW"), 0);
        for (ResolveInfo info : results) {
            packageSet.add(info.activityInfo.packageName);
        }
        List<String> pkgList = new ArrayList<>();
        pkgList.addAll(packageSet);
        return pkgList;
    }

    /**
     * 初始化config
     */
    public static void initConfig(Context context) {
        if (context != null) {
            if (configInitialized) {
                Logger.debug(TAG, "初始化config已经初始化完毕，无需再次初始化");
            } else {
                // Called while configInitialized is still false, so the loader's early return does
                // not skip the parse; the flag is set afterwards even if the parse failed.
                loadInteractiveActionConfig(context);
                configInitialized = true;
            }
        } else {
            Logger.error(TAG, "context不能为null");
        }
    }

    /**
     * 读取interactive_action_text_config.xml中的交互式动作文本
     */
    public static HashMap<String, ArrayList<String>> loadInteractiveActionConfig(Context context) {
        // 读取interactive_action_text_config.xml，将交互式动作放入interactiveActionMap中
        if (context != null) {
            // After initConfig this returns the cached map, so the XML is not parsed twice.
            if (configInitialized) {
                Logger.debug(TAG, "初始化config文件已经完成，直接返回初始化结果");
                return interactiveActionMap;
            }
            // 0 means the app has no res/xml/interactive_action_text_config resource, and null is
            // returned.
            int id = context.getResources().getIdentifier("interactive_action_text_config", "xml", context.getPackageName());
            if (id == 0) {
                Logger.error(TAG, "未在项目中找到interactive_action_text_config.xml 文件");
                return null;
            } else {
                XmlResourceParser parser = context.getResources().getXml(id);
                // Parsing keeps a current id and a current list: <action> opens a new list, <id>
                // sets the id, each <action_text> is appended, and </action> stores the list under
                // the id. For example,
                // <action><id>a</id><action_text>Yes</action_text><action_text>No</action_text></action>
                // maps "a" to [Yes, No].
                ArrayList<String> actions = null;
                String actionsId = "";
                String actionText = "";
                try {
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String nodeName = parser.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if ("id".equalsIgnoreCase(nodeName)) {
                                    // nextText leaves the parser on the matching end tag, which
                                    // parser.next() then skips, so the END_TAG case only ever
                                    // handles </action>. An action without its own <id> reuses the
                                    // previous id.
                                    actionsId = parser.nextText();
                                } else if ("action_text".equalsIgnoreCase(nodeName)) {
                                    actionText = parser.nextText();
                                    // Texts that appear before any <action> have no list yet and
                                    // are dropped.
                                    if (actions != null) {
                                        actions.add(actionText);
                                    }
                                } else if ("action".equalsIgnoreCase(nodeName)) {
                                    actions = new ArrayList<>();
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                if ("action".equalsIgnoreCase(nodeName)) {
                                    interactiveActionMap.put(actionsId, actions);
                                }
                                break;
                            default:
                                break;
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return interactiveActionMap;
        } else {
            Logger.error(TAG, "读取交互式通知文本配置文件,context不能为null");
            return null;
        }
    }

    public static void refreshReceiverPackages(Context context) {
        if (receiverPackages == null) {
            receiverPackages = new ArrayList<>();
        }
        // The fresh query result replaces the list entirely.
        receiverPackages = getScreenNoticePackages(context);
    }

    /**
     * 获取卸载上报者包名
     */
    public static String getUninstallReportPackage(Context context) {
        // Defaults to this package. The shared file's first "&&"-separated field is used instead
        // only when the content has exactly three fields and that package is installed with its
        // PushService running in its ":push" process.
        String uPkgName = context.getPackageName();
        // 获取该共享中记录的上报者信息
        String retContent = CounterPrefs.readSharedFile(context, PushUtil.getSharedFileName(context));
        Logger.log(TAG, "卸载上报逻辑中获取到的共享文件内容:" + retContent);
        if (!StringUtils.isEmpty(retContent)) {
            String[] data = retContent.split("&&");
            // 在共享文件中存在上报者信息
            if (data.length == 3 && IntentHandler.isPackageInstalled(context, data[0])
                    && PushUtil.isServiceRunningRemote(context, data[0], PushService.class.getName())) {
                uPkgName = data[0];
                Logger.log(TAG, "上报者使用的是共享文件中的应用:" + uPkgName);
            }
        }
        Logger.log(TAG, "卸载上报者包名是:" + uPkgName);
        return uPkgName;
    }

    /**
     * 获取共享文件名称
     */
    public static String getSharedFileName(Context context) {
        String pushGateway = PushUtil.getMetaString(context, "MPUSH_GATEWAY");
        String fShardName;
        // Each HTTP gateway variant shares a file name with its HTTPS counterpart, and an unknown
        // or missing gateway falls back to the production name.
        if ("PRODUCTION_GATEWAY".equals(pushGateway) || "PRODUCTION_GATEWAY_HTTP".equals(pushGateway)) {
            fShardName = ".mpush_code_p";
        } else if ("PRODUCTION_F_GATEWAY".equals(pushGateway) || "PRODUCTION_F_GATEWAY_HTTP".equals(pushGateway)) {
            fShardName = ".mpush_code_fp";
        } else if ("TEST_STG_GATEWAY".equals(pushGateway) || "TEST_STG_GATEWAY_HTTP".equals(pushGateway)) {
            fShardName = ".mpush_code_s1";
        } else if ("TEST_STG2_GATEWAY".equals(pushGateway)) {
            fShardName = ".mpush_code_s2";
        } else if ("TEST_STG3_GATEWAY".equals(pushGateway)) {
            fShardName = ".mpush_code_s3";
        } else if ("TEST_F_GATEWAY".equals(pushGateway) || "TEST_F_GATEWAY_HTTP".equals(pushGateway)) {
            fShardName = ".mpush_code_ft";
        } else {
            fShardName = ".mpush_code_p";
        }
        return fShardName;
    }

    /**
     * 获取共享文件中保存的包名
     */
    public static String getSavedPackageForUninstall(Context context) {
        // 获取该共享中记录的上报者信息
        String pkgName = null;
        try {
            // Expects "package&&code&&gateway". It returns the saved package only when the
            // gateways match, the saved code is above this SDK's 42, and the package is installed
            // and is not this app; otherwise it returns null. Clearing the file happens in each of
            // the other cases except equal codes.
            String retContent = CounterPrefs.readSharedFile(context, getSharedFileName(context));
            if (retContent != null) {
                String[] data = retContent.split("&&");
                if (data.length == 3) { // 必须是3个元素的字符串
                    // 本SDK的code
                    int versionCode = 42;
                    // A non-numeric code throws NumberFormatException, which the outer catch logs,
                    // so null is returned and the file is left as is.
                    int newCode = Integer.valueOf(data[1]);

                    String gateWay = PushUtil.getMetaString(context, "MPUSH_GATEWAY");

                    // Example: saved "pkgA&&50&&PRODUCTION_GATEWAY", this app's gateway
                    // PRODUCTION_GATEWAY and pkgA installed gives pkgA; a saved code of 30 would
                    // clear the file, and 42 keeps it but returns null.
                    if (gateWay.equals(data[2])) {
                        if (versionCode > newCode) {
                            Logger.info(TAG, "checkAndGetNewPkg my code bigger");
                            CounterPrefs.clearSharedFile(context);
                        } else if (versionCode == newCode) {
                            Logger.info(TAG, "checkAndGetNewPkg two codes are the same");
                        } else {
                            // 共享文件中的版本号比我大
                            // 首先判断这个包是否存活，如果存在则返回包名，如果不存在，删除共享文件中的数据
                            if (!IntentHandler.isPackageInstalled(context, data[0])) {
                                Logger.info(TAG, "checkAndGetNewPkg the package is not exist");
                                CounterPrefs.clearSharedFile(context);
                            } else {
                                String myPkg = context.getPackageName();
                                if (data[0].equals(myPkg)) {
                                    Logger.info(TAG, "checkAndGetNewPkg return the current pkg");
                                    CounterPrefs.clearSharedFile(context);
                                } else {
                                    Logger.info(TAG, "checkAndGetNewPkg return the saved pkg");
                                    pkgName = data[0];
                                }
                            }
                        }
                    } else {
                        Logger.info(TAG, "checkAndGetNewPkg gateway is not the same");
                        CounterPrefs.clearSharedFile(context);
                    }
                } else {
                    Logger.info(TAG, "checkAndGetNewPkg length != 3");
                    CounterPrefs.clearSharedFile(context);
                }
            } else {
                Logger.debug(TAG, "读取共享文件出错");
            }
        } catch (Exception e) {
            Logger.error(TAG, "start service err" + e.toString());
        }

        return pkgName;
    }

    public static int getPushIconResId(Context context) {
        // Prefers an app resource named "push_icon"; 0 means none was found, so the application's
        // launcher icon is used.
        int pushId = IntentHandler.getIconResId(context, "push_icon");
        if (pushId == 0) {
            pushId = context.getApplicationInfo().icon;
        }
        return pushId;
    }

    static void checkBootPermission(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = info.requestedPermissions;
            boolean isBootPermission = false;
            // Throws IllegalStateException when RECEIVE_BOOT_COMPLETED is not among the requested
            // permissions; a failed package lookup is only logged.
            for (String permission : permissions) {
                if ("android.permission.RECEIVE_BOOT_COMPLETED".equals(permission)) {
                    isBootPermission = true;
                    break;
                }
            }
            if (!isBootPermission) {
                throw new IllegalStateException("start service error! please add 'android.permission.RECEIVE_BOOT_COMPLETED' in AndroidManifest uses-permission");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Logger.error(TAG, e.toString());
        }
    }

    static void checkServiceExported(Context context) {
        try {
            // An undeclared PushService and a declared but non-exported one both end in
            // IllegalStateException, each with its own manifest hint.
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, PushService.class), PackageManager.GET_META_DATA);
            boolean exported = info.exported;
            String processName = info.processName;
            if (!exported) {
                throw new IllegalStateException("start service error! please add 'exported=\"true\"' into AndroidManifest <service android:name=\"com.fenrenix.push.service.PushService\"/> ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("start service error! please add <service android:name=\"com.fenrenix.push.service.PushService\" exported=\"true\" android:process=\":push\"/> into AndroidManifest");
        }
    }

    private static boolean hasDomainWhitelist(Context context) {
        // When the web view activity is not declared this returns true without checking. Otherwise
        // the domain meta value is used as a string-array resource id, and any exception from the
        // lookup, for example on id 0 or a missing array, counts as no whitelist.
        boolean isExist = true;
        // 如果webview存在的情况下
        if (getWebViewActivityInfo(context) != null) {
            try {
                String[] arr = context.getResources().getStringArray(PushUtil.getDomain(context));
            } catch (Exception e) {
                isExist = false;
            }
        }
        return isExist;
    }
}
