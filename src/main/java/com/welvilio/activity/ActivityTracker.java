/*
 * Tracks Android activity lifecycle callbacks for a monitoring agent and passes them on to
 * interaction tracing, state reporting and a background handler thread. It records uptime stamps,
 * keeps a stack of resumed activity names, and keeps an activity chain of "number@name" entries
 * that is guarded by a lock. The single shared instance comes from initInstance, which starts the
 * handler thread once a non-null agent is supplied; messages sent before that are dropped. A
 * resume pushes onto the stack and appends a chain entry, and a pause pops the matching top entry
 * and closes the shared record. The class also holds static helpers for SharedPreferences, GZIP,
 * JSON lookups with defaults, URL scheme typing, logging of config response codes, and fetching an
 * IPv4 address over HTTP with retries.
 */
package com.welvilio.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.welvilio.action.ActionChainManager;
import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.comm.data.MemoryCpuInfoBean;
import com.welvilio.agent.android.comm.data.MethodInfoBean;
import com.welvilio.agent.android.comm.data.NetResultBean;
import com.welvilio.agent.android.comm.data.ThreadInfoBean;
import com.welvilio.agent.android.comm.data.WebviewResultBean;
import com.welvilio.agent.android.util.AgentUtil;
import com.welvilio.agent.android.util.NamedHandlerThread;
import com.welvilio.buffer.ByteBuffer2;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.http.HttpUtils;
import com.welvilio.http2.Http2Utils;
import com.welvilio.interact.InteractCollector;
import com.welvilio.json.JSONArray;
import com.welvilio.json.JSONException;
import com.welvilio.json.JSONObject;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;
import com.welvilio.net.NetClient;
import com.welvilio.net.NetResponse;
import com.welvilio.state.ActivityStateReporter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ActivityTracker {
    private Logger logger = null;
    private HandlerThread handlerThread = null;
    private Handler handler = null;
    /**
     * Raw stack of activity name strings; onActivityResume pushes each one, and onActivityPause
     * pops only when the top equals the paused name.
     */
    private Stack activityStack = null;
    /**
     * Entries have the form "<number>@<activityName>"; updateActivityChain, getActivityChain and
     * clearActivityChain each touch it only while holding lock.
     */
    private List activityChain = null;
    /**
     * Guards activityChain together with lastChainStamp, so the rewrite of the last entry and the
     * append happen as one step.
     */
    private Lock lock = null;
    /**
     * The last resume time after toValidDuration; it also serves as the stamp of the newest chain
     * entry.
     */
    private long createDuration = 0L;
    private long resumeDuration = 0L;
    /**
     * Stamp of the newest chain entry; zero means there is no previous entry to rewrite, so the
     * next update only appends.
     */
    private long lastChainStamp = 0L;
    /**
     * Starts as "Launcher", the same name getActivityChain uses for its synthetic entry when the
     * chain is empty.
     */
    private String currentActivity = "Launcher";
    /**
     * Set by initInstance; until then the resume, pause and several report callbacks skip their
     * work.
     */
    AgentImpl agent;
    /**
     * Flipped by the first onActivityFinish call, so the running message is logged only once.
     */
    public boolean agentStarted = false;
    /**
     * One record reused for every activity; each resume and pause overwrites its fields instead of
     * creating a new one.
     */
    private ActivityRecord activityInfo;
    /**
     * Raw SystemClock.uptimeMillis stamps; onActivityPause zeroes all four, and onActivityStopped
     * chooses among them by which are nonzero.
     */
    private long createTime;
    private long resumeTime;
    private long pauseTime;
    private long stopTime;

    /**
     * Creates the handler thread but does not start it; startHandler does that once an agent is
     * known.
     */
    private ActivityTracker() {
        this.logger = LogManager.getLogger();
        this.handlerThread = new NamedHandlerThread("ActivityHandler");
        this.activityInfo = new ActivityRecord(this);
        this.activityStack = new Stack();
        this.activityChain = new ArrayList();
        this.lock = new ReentrantLock();
    }

    /**
     * Delegates to the private constructor; the byte argument is not used.
     */
    ActivityTracker(byte marker) {
        this();
    }

    /**
     * A few codes are moved into the 6xx range, 700–704 and 751–765 pass through unchanged, and 0
     * becomes 200; any other code returns errorCode instead. For example, (102, 5) gives 612,
     * while (999, 5) gives 5.
     */
    public static int mapStatusCode(int responseCode, int errorCode) {
        int status = 0;
        switch (responseCode) {
            case 110:
                status = 615;
                break;
            case 111:
                status = 616;
                break;
            case 102:
                status = 612;
                break;
            case 103:
                status = 613;
                break;
            case 104:
                status = 614;
                break;
            case 700:
                status = 700;
                break;
            case 701:
                status = 701;
                break;
            case 702:
                status = 702;
                break;
            case 703:
                status = 703;
                break;
            case 704:
                status = 704;
                break;
            case 751:
                status = 751;
                break;
            case 752:
                status = 752;
                break;
            case 753:
                status = 753;
                break;
            case 754:
                status = 754;
                break;
            case 755:
                status = 755;
                break;
            case 756:
                status = 756;
                break;
            case 757:
                status = 757;
                break;
            case 758:
                status = 758;
                break;
            case 759:
                status = 759;
                break;
            case 760:
                status = 760;
                break;
            case 761:
                status = 761;
                break;
            case 762:
                status = 762;
                break;
            case 763:
                status = 763;
                break;
            case 764:
                status = 764;
                break;
            case 765:
                status = 765;
                break;
            case 113:
                status = 617;
                break;
            case 0:
                status = 200;
                break;
            default:
                status = errorCode;
        }

        return status;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; a missing key yields -1, so a stored -1 cannot be told apart
     * from absence.
     */
    public static int readIntPref(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, 0).getInt(key, -1);
    }

    /**
     * Converts through AgentConfig.toUptimeUs and replaces any zero or negative result with 10000,
     * so chain entries and record times stay positive.
     */
    private static long toValidDuration(long timeMs) {
        timeMs = AgentConfig.toUptimeUs(timeMs);
        return timeMs > 0L ? timeMs : 10000L;
    }

    /**
     * Passing null means this call neither replaces the agent nor starts the handler; it only
     * returns the shared instance.
     */
    public static ActivityTracker getInstance() {
        return initInstance((AgentImpl) null);
    }

    /**
     * A non-null agent replaces the stored one on every call, but startHandler runs only while
     * handler is still null.
     */
    public static ActivityTracker initInstance(AgentImpl agent) {
        if (agent != null) {
            ActivityTrackerHolder.INSTANCE.agent = agent;
            if (ActivityTrackerHolder.INSTANCE.handler == null) {
                ActivityTrackerHolder.INSTANCE.startHandler();
            }
        }

        return ActivityTrackerHolder.INSTANCE;
    }

    /**
     * Returns "" when the key is missing or not convertible; the other getJson helpers follow the
     * same pattern with 0, 0.0f or false, so callers cannot tell absence from a real default
     * value.
     */
    public static String getJsonString(JSONObject json, String key) {
        String value = "";

        try {
            value = json.getString(key);
        } catch (JSONException ignored) {
            ;
        }

        return value;
    }

    /**
     * Packs the name and time under "acName" and "acTimeMs" and posts them to the handler thread;
     * Message.obtain(handler) sets the target, and nothing is sent while the handler has not been
     * started.
     */
    private void sendActivityMessage(int whatData, String acName, long acTimeMs) {
        Handler handler = this.handler;
        if (handler != null) {
            Message message = Message.obtain(handler);
            message.what = whatData;
            Bundle bundle = new Bundle();
            bundle.putString("acName", acName);
            bundle.putLong("acTimeMs", acTimeMs);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * commit writes synchronously and blocks the caller until the write finishes; the put helpers
     * below all work this way and ignore the boolean result.
     */
    public static void putIntPref(Context context, String prefsName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putLongPref(Context context, String prefsName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putStringPref(Context context, String prefsName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBooleanPref(Context context, String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Copies the input in 1024-byte chunks until read returns -1. Closing the GZIP stream writes
     * the trailer and also closes the output stream passed in, but the input stream is left open.
     */
    public static void gzipCompress(InputStream input, OutputStream output) throws IOException {
        GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = input.read(buffer, 0, 1024);
            if (read == -1)
                break;
            gzipOutput.write(buffer, 0, read);
        }
        gzipOutput.flush();
        gzipOutput.close();
    }

    // Replaces the last entry's timestamp with its elapsed time and appends the current activity.
    private void updateActivityChain(List activityChain) {
        this.lock.lock();
        try {
            // When an earlier entry exists, its leading number is replaced by the gap between this
            // resume and that entry's stamp. For example, with chain ["5000@A"], lastChainStamp
            // 5000, createDuration 8000 and current B, the chain becomes ["3000@A", "8000@B"] and
            // the stamp becomes 8000.
            if (this.lastChainStamp != 0L) {
                int lastIndex = activityChain.size() - 1;
                String lastEntry = (String) activityChain.get(lastIndex);
                int separatorIndex = lastEntry.indexOf("@");
                // Keeps everything after the first "@" as the name; an entry with no "@" gives
                // index -1, so the whole entry is kept.
                String updatedEntry = this.createDuration - this.lastChainStamp + "@" + lastEntry.substring(separatorIndex + 1, lastEntry.length());
                activityChain.remove(lastIndex);
                activityChain.add(updatedEntry);
            }
            String newEntry = this.createDuration + "@" + this.currentActivity;
            this.lastChainStamp = this.createDuration;
            activityChain.add(newEntry);
        } catch (Exception e) {
            logger.errorMessage("ActivityInfo -- update createACStream exception");
            return;
        } finally {
            // Runs on the early return from the catch as well, so the lock is never left held.
            this.lock.unlock();
        }
    }

    /**
     * Looks up a text for the config response code, logs the code with that text, then shows a
     * summary built from a header, the app token, the config URL, the agent and class rewriter
     * versions, and the code again.
     */
    public static void logResponseCode(boolean configOk, int responseCode) {
        String description;
        switch (responseCode) {
            case 0:
                description = "Not http request";
                break;
            case 1:
                description = "The content length of Request is zero";
                break;
            case 2:
                description = "Read the content abnormal";
                break;
            case 3:
                description = "The channel reads data or the thread pool is experiencing an exception";
                break;
            case 4:
                description = "Protocol resolution exception";
                break;
            case 5:
                description = "Server internal exception";
                break;
            case 6:
                description = "Protocol configRequest is missing required parameters";
                break;
            case 7:
                description = "App does not exist";
                break;
            case 8:
                description = "App user does not exist";
                break;
            case 9:
                description = "App belongs to the user level does not exist";
                break;
            case 10:
                description = "App belongs to monthly control user does not exist";
                break;
            case 11:
                description = "App Monthly control User status does not exist";
                break;
            case 12:
                description = "App user status does not exist";
                break;
            case 13:
                description = "Return the response to redis cache";
                break;
            case 14:
                description = "Need to call the interface (config server return) to obtain a real ip address";
                break;
            case 20:
                description = "App Monthly control user is not enabled";
                break;
            case 21:
                description = "App Monthly control user has expired";
                break;
            case 22:
                description = "App Monthly control user has frozen";
                break;
            case 23:
                description = "App user is not enabled";
                break;
            case 24:
                description = "App user has expired";
                break;
            case 25:
                description = "App user has been frozen";
                break;
            case 26:
                description = "The client in the app client blacklist is filtered";
                break;
            case 27:
                description = "The sdk version is less than or equal to the configuration sdk version is filtered";
                break;
            case 30:
                description = "redis filter——> Does not meet the filter conditions directly return";
                break;
            case 31:
                description = "redis filter——> Did not participate in monthly live statistics and the current monthly control of the user monthly activity is unlimited and the current number of months is greater than the user live";
                break;
            case 32:
                description = "redis filter——> Not live in the live statistics of the current monthly live control users live more than the monthly living";
                break;
            case 33:
                description = "redis filter——> Not live in the live statistics of the current monthly survival of the user is greater than the configuration live";
                break;
            case 34:
                description = "redis filter——> The day has been sampled and does not allow repeated sampling and is not retry";
                break;
            case 35:
                description = "redis filter——> Do not participate in sampling on that day and the number of samples is not all and the current day activity> = user configuration day";
                break;
            case 40:
                description = "redis filter——> The day has been sampled and allowed to repeat sampling";
                break;
            case 41:
                description = "redis filter——> The day has been sampled and does not allow repeated sampling and is retry";
                break;
            case 42:
                description = "redis filter——> The day is not involved in sampling and the number of samples is all";
                break;
            case 50:
                description = "redis filter——> Did not participate in monthly live statistics and the current monthly control of the user monthly activity is unlimited and the current number of months is greater than the user live";
                break;
            case 51:
                description = "redis filter——> Not live in the live statistics of the current monthly live control users live more than the monthly living";
                break;
            case 52:
                description = "redis filter——> Not live in the live statistics of the current monthly survival of the user is greater than the configuration live";
                break;
            case 53:
                description = "redis filter——> Has been involved in sampling and does not allow repeated sampling and is not retry";
                break;
            case 54:
                description = "redis filter——> No sample is sampled and the number of samples is not all and the current number of samples is sampled> = Number of samples configured";
                break;
            case 55:
                description = "redis filter——> No sample is sampled and the number of samples is not all and the current number of samples is sampled> = Number of samples configured";
                break;
            case 60:
                description = "redis filter——> Has been involved in sampling and allowed to repeat sampling";
                break;
            case 61:
                description = "redis filter——>Has been involved in sampling and does not allow repeated sampling and is retry";
                break;
            case 62:
                description = "redis filter——> The custom split scheme is selected without sampling and the number of samples is not all and the current sampled number <number of samples configured";
                break;
            case 63:
                description = "redis filter——> No sample is sampled and the number of samples is not all and the current sampled number less than number of samples configured";
                break;
            case 64:
                description = "redis filter——> No sample is sampled and the number of samples is all";
                break;
            default:
                description = "no such resposeCode";
                break;
        }

        AgentConfig.androidLogger.info("response code==TRUE(" + responseCode + ": " + description + ")");
        String summary = "Config连接成功\n";
        // The header is chosen in order: one text when configOk is false, otherwise an extended
        // text when a crash trail was reported, otherwise the default success text.
        if (configOk == false) {
            summary = "服务器返回不抓数据\n";
        } else if (AgentConfig.getInstance().isCrashTrailReported()) {
            summary = "Config连接成功\n" + "\n上次app发生bonree崩溃，本次只启动崩溃收集功能";
        }

        summary = summary + "appkey为:" + AgentConfig.getInstance().getAppToken() + "\n" + "config地址为:" + AgentConfig.getInstance().getConfigUrl() + "\n" + "sdk版本号为:" + Agent.getAgentVersion() + "/" + Agent.getClassRewriterVersion() + "\n" + "(config返回状态码为：" + responseCode + " " + description + ")";
        AgentUtil.showMessage(summary);
    }

    /**
     * Returns false for a null buffer or null data; otherwise the result comes from
     * Http2Utils.isHttp2Data.
     */
    public static boolean isValidData(ByteBuffer2 buffer) {
        return hasData(buffer) ? Http2Utils.isHttp2Data(buffer.getData()) : false;
    }

    /**
     * gzipCompress has already closed the byte-array output stream, but closing a
     * ByteArrayOutputStream has no effect, so toByteArray still returns the compressed bytes.
     */
    public static byte[] gzipBytes(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        gzipCompress(byteArrayInputStream, byteArrayOutputStream);
        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        byteArrayInputStream.close();
        return result;
    }

    /**
     * Returns -1 when the key is missing.
     */
    public static long readLongPref(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, 0).getLong(key, -1L);
    }

    public static long getJsonLong(JSONObject json, String key) {
        long result = 0L;

        try {
            result = json.getLong(key);
        } catch (JSONException ignored) {
            ;
        }

        return result;
    }

    /**
     * Input without a valid GZIP header fails in the constructor with an IOException. Closing the
     * GZIP stream also closes the input it wraps, while the output stream is left open.
     */
    public static void gzipDecompress(InputStream inputStream, OutputStream outputStream) throws IOException {
        GZIPInputStream gzipInput = new GZIPInputStream(inputStream);
        byte[] buffer = new byte[1024];
        while (true) {
            int read = gzipInput.read(buffer, 0, 1024);
            if (read == -1)
                break;
            outputStream.write(buffer, 0, read);
        }
        gzipInput.close();
    }

    /**
     * Returns false for a null buffer or null data; otherwise it checks whether the bytes begin
     * with an HTTP method via HttpUtils.
     */
    public static boolean isValidRecord(ByteBuffer2 buffer) {
        return hasData(buffer) ? HttpUtils.startsWithHttpMethod(buffer.getData()) : false;
    }

    /**
     * In-memory counterpart of gzipDecompress; it returns the whole inflated payload as one array.
     */
    public static byte[] gunzipBytes(byte[] data) throws IOException {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        gzipDecompress(byteArrayInputStream, byteArrayOutputStream);
        byte[] result = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.flush();
        byteArrayOutputStream.close();
        byteArrayInputStream.close();
        return result;
    }

    public static int getJsonInt(JSONObject result, String key) {
        int recode = 0;

        try {
            recode = result.getInt(key);
        } catch (JSONException ignored) {
            ;
        }

        return recode;
    }

    /**
     * The default is the four-character string "null", not a null reference, so callers must
     * compare against that literal.
     */
    public static String readStringPref(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, 0).getString(key, "null");
    }

    private static boolean hasData(ByteBuffer2 buffer) {
        return buffer != null && buffer.getData() != null;
    }

    public static boolean getJsonBoolean(JSONObject result, String key) {
        boolean recode = false;

        try {
            recode = result.getBoolean(key);
        } catch (JSONException ignored) {
            ;
        }

        return recode;
    }

    /**
     * Reads the value as a double and narrows it to float, losing precision beyond float range.
     */
    public static float getJsonFloat(JSONObject result, String key) {
        float value = 0.0f;

        try {
            value = (float) result.getDouble(key);
        } catch (JSONException ignored) {
            ;
        }

        return value;
    }

    // Tries three times per round, up to three rounds, waiting a minute between rounds.
    public static long resolveWithRetry(String url) {
        int rounds = 3;
        long l = -1L;
        int tries = 3;
        // Each failed fetch lowers tries; when it reaches zero, a round ends, and after the third
        // round the loop returns -1 without sleeping again. That makes at most nine fetches and
        // two one-minute waits, all on the calling thread.
        while (tries > 0 && rounds > 0) {
            l = fetchIpLong(url);
            if (l != -1L) {
                break;
            }
            tries--;
            if (tries == 0) {
                rounds--;
                if (rounds == 0) {
                    l = -1L;
                    break;
                }

                try {
                    Thread.sleep(60000L);
                    tries = 3;
                } catch (InterruptedException e) {
                    tries = 3;
                }
            }
        }

        return l;
    }

    /**
     * Under "udr"."d", rewrites each record's "nr" and "wr" arrays and the "ti", "mi" and "mc"
     * arrays inside "i". Each array of objects becomes a header row taken from the bean's KEYS,
     * followed by one value row per object; for example, two "nr" objects become [KEYS, values1,
     * values2]. It returns null if the top-level parse or rebuild fails.
     */
    public static String formatUploadData(String uploadJson) {
        String result = null;

        try {
            JSONObject root = new JSONObject(uploadJson);
            JSONObject uploadData = root.getJSONObject("udr");
            JSONArray records = uploadData.getJSONArray("d");
            int recordCount = records.length();
            JSONArray formattedRecords = new JSONArray();
            for (int index = 0; index < recordCount; index++) {
                JSONObject record = records.getJSONObject(index);
                // Each section has its own try, so a missing or malformed "nr" is logged and left
                // as it is while "wr" and "i" are still converted.
                try {
                    JSONArray sourceRows = record.getJSONArray("nr");
                    JSONArray valueRows = new JSONArray();
                    valueRows.put(NetResultBean.KEYS);
                    int row = 0;
                    while (row < sourceRows.length()) {
                        JSONObject item = sourceRows.getJSONObject(row);
                        valueRows.put(NetResultBean.getNetResultValues(item));
                        row++;
                    }
                    record.remove("nr");
                    record.put("nr", valueRows);
                } catch (Exception e) {
                    LogManager.getLogger().error("parse nr exception", e);
                }
                try {
                    JSONArray sourceRows = record.getJSONArray("wr");
                    JSONArray valueRows = new JSONArray();
                    valueRows.put(WebviewResultBean.KEYS);
                    int row = 0;
                    while (row < sourceRows.length()) {
                        JSONObject item = sourceRows.getJSONObject(row);
                        valueRows.put(WebviewResultBean.getWebViewResultValues(item));
                        row++;
                    }
                    record.remove("wr");
                    record.put("wr", valueRows);
                } catch (Exception e) {
                    LogManager.getLogger().error("parse wr exception", e);
                }
                // The three "i" arrays share one try, so a failure in "ti" also skips "mi" and
                // "mc"; any conversions already applied to info stay in place.
                try {
                    JSONObject info = record.getJSONObject("i");
                    JSONArray sourceRows = info.getJSONArray("ti");
                    JSONArray threadRows = new JSONArray();
                    threadRows.put(ThreadInfoBean.KEYS);
                    int row = 0;
                    while (row < sourceRows.length()) {
                        JSONObject item = sourceRows.getJSONObject(row);
                        threadRows.put(ThreadInfoBean.getThreadInfoValues(item));
                        row++;
                    }
                    info.remove("ti");
                    info.put("ti", threadRows);
                    sourceRows = info.getJSONArray("mi");
                    JSONArray methodRows = new JSONArray();
                    methodRows.put(MethodInfoBean.KEYS);
                    int methodRow = 0;
                    while (methodRow < sourceRows.length()) {
                        JSONObject item = sourceRows.getJSONObject(methodRow);
                        methodRows.put(MethodInfoBean.getMethodInfoValues(item));
                        methodRow++;
                    }
                    info.remove("mi");
                    info.put("mi", methodRows);
                    sourceRows = info.getJSONArray("mc");
                    JSONArray memoryCpuRows = new JSONArray();
                    memoryCpuRows.put(MemoryCpuInfoBean.KEYS);
                    int memoryCpuRow = 0;
                    while (memoryCpuRow < sourceRows.length()) {
                        JSONObject item = sourceRows.getJSONObject(memoryCpuRow);
                        memoryCpuRows.put(MemoryCpuInfoBean.getMemoryCpuInfoValues(item));
                        memoryCpuRow++;
                    }
                    info.remove("mc");
                    info.put("mc", memoryCpuRows);
                    record.remove("i");
                    record.put("i", info);
                } catch (Exception e) {
                    LogManager.getLogger().error("parse ir exception", e);
                }
                formattedRecords.put(record);
            }
            uploadData.remove("d");
            uploadData.put("d", formattedRecords);
            root.remove("udr");
            root.put("udr", uploadData);
            result = root.toString();
        } catch (Throwable e) {
            LogManager.getLogger().error("parse Upload data exception", e);
        }

        return result;
    }

    /**
     * Returns 2 for an https URL and 1 otherwise, including for null or empty input; the next two
     * helpers use the same shape with 4/3 and 6/5.
     */
    public static int getHttpsType(String url) {
        return !AgentUtil.isEmpty((CharSequence) url) && url.startsWith("https://") ? 2 : 1;
    }

    public static int getHttpH2Type(String url) {
        return !AgentUtil.isEmpty((CharSequence) url) && (url.startsWith("https://") || url.startsWith("h2://")) ? 4 : 3;
    }

    public static int getWssType(String url) {
        return !AgentUtil.isEmpty((CharSequence) url) && (url.startsWith("https://") || url.startsWith("wss://")) ? 6 : 5;
    }

    /**
     * Writes to the Android log under the fixed tag "NetLog", as logError does.
     */
    public static void logInfo(String message) {
        Log.i("NetLog", message);
    }

    public static void logError(String message) {
        Log.e("NetLog", message);
    }

    private static long ipToLong(String ip) {
        long l = -1L;

        try {
            if (ip == null || ip.length() == 0)
                return l;
            byte[] address = ipToBytes(ip);
            // Each byte is masked so its sign does not spread; the top byte uses the long mask
            // 0xFF000000L, which keeps the result positive when the first octet is 128 or more.
            l = address[3] & 0xFF | (address[2] << 8 & 0xFF00) | (address[1] << 16 & 0xFF0000) | address[0] << 24 & 0xFF000000L;
        } catch (Exception ignored) {
            ;
        }

        return l;
    }

    /**
     * InetAddress.getByName may do a host-name lookup; any failure is rethrown as
     * IllegalArgumentException, which ipToLong catches.
     */
    private static byte[] ipToBytes(String ip) {
        try {
            return InetAddress.getByName(ip).getAddress();
        } catch (Exception e) {
            throw new IllegalArgumentException(ip + " is invalid IP");
        }
    }

    /**
     * Only a 200 response is used: its body, decoded with the default charset and trimmed, is
     * parsed as an address. A null response, any other status or an exception yields -1.
     */
    private static long fetchIpLong(String url) {
        long l = -1L;

        if (url == null || url.length() == 0)
            return l;
        try {
            NetResponse response = NetClient.getInstance().get(url);
            if (response != null && response.statusCode == 200)
                l = ipToLong((new String(response.body)).trim());
        } catch (Exception ignored) {
            ;
        }

        return l;
    }

    /**
     * createTime is stamped for every activity, but currentActivity and tracing change only for
     * names that shouldTrace accepts.
     */
    public final void onActivityStart(String activityName) {
        try {
            this.createTime = SystemClock.uptimeMillis();
            if (AgentImpl.shouldTrace(activityName)) {
                this.currentActivity = activityName;
                InteractCollector.traceOnCreateAt(activityName, this.createTime);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    /**
     * Does nothing unless an agent is set and its activity collector is enabled. A null or empty
     * name is stored as "err".
     */
    public final void onActivityResume(String activityName, long timeMs) {
        if (this.agent != null && this.agent.getCollectors().getActivityCollector().isEnabled()) {
            if (activityName != null && activityName.length() > 0)
                this.currentActivity = activityName;
            else
                this.currentActivity = "err";

            activityName = this.currentActivity;
            this.createDuration = toValidDuration(timeMs);
            this.activityStack.push(this.currentActivity);

            // Must come after createDuration and currentActivity are set, because
            // updateActivityChain reads both to build the new entry.
            updateActivityChain(this.activityChain);

            // Resets the shared record for the new activity; endTime stays 0 until the matching
            // pause fills it in.
            this.activityInfo.startTime = this.createDuration;
            this.activityInfo.endTime = 0L;
            this.activityInfo.activityName = this.currentActivity;

            if (AgentConfig.sdkEnabled) {
                logger.debug(
                        "ActivityInfo add record  activityName=" + this.currentActivity + '\n' + this.activityInfo.toString());
            }
        }
    }

    /**
     * Besides the one-time running log, it needs force upload, a running agent and a traced name.
     * It then stamps uptime, traces, marks the agent active, reports entry, and posts message 8
     * with that same stamp.
     */
    public final void onActivityFinish(String activityName, String traceName) {
        try {
            if (!this.agentStarted) {
                this.agentStarted = true;
                AgentConfig.androidLogger.info("BRAgent running");
            }

            if (AgentConfig.getInstance().isForceUpload() && this.agent != null && this
                    .agent.isRunning() && AgentImpl
                    .shouldTrace(traceName)) {
                long activityId = SystemClock.uptimeMillis();
                InteractCollector.traceOnResumeAt(activityName, activityId);

                this.agent.markActive();
                ActivityStateReporter.reportEnter(activityName);
                sendActivityMessage(8, activityName, activityId);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    /**
     * HandlerThread.getLooper blocks until the thread's looper is ready, so the handler is bound
     * to a live loop. If anything throws, handler stays null and later messages are dropped.
     */
    public final void startHandler() {
        try {
            handlerThread.start();

            handler = new ActivityMessageHandler(this, this.handlerThread.getLooper());

            logger.info("Activity started successed!");
        } catch (Exception e) {
            logger.error("ActivityHandler startHandler", e);
        }
    }

    /**
     * Only traces when force upload is on and the name passes shouldTrace.
     */
    public final void onActivityDestroy(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload() && AgentImpl.shouldTrace(activityName)) {
                InteractCollector.traceOnCreate(activityName);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    /**
     * A null name is logged and ignored. When no agent is set or the collector is disabled,
     * nothing is changed, not even the stamps.
     */
    public final void onActivityPause(String activityName, long timeMs) {
        if (activityName == null) {
            logger.errorMessage("activity name null!!!");
            return;
        }

        if (this.agent == null || !this.agent.getCollectors().getActivityCollector().isEnabled()) {
            return;
        } else {
            // The stack is popped only when the paused name equals the top. A pause for any other
            // activity leaves both the stack and the record's endTime as they were.
            if (this.activityStack.size() > 0 && ((String) this.activityStack.peek()).equals(activityName)) {
                this.activityStack.pop();
                this.resumeDuration = toValidDuration(timeMs);
                this.activityInfo.endTime = this.resumeDuration;
                if (AgentConfig.sdkEnabled) {
                    logger.debug(this.activityInfo.toString());
                }
                if (this.agent != null) {
                    this.agent.getCollectors().getActivityCollector().updateState(false, true);
                }
            }
            // Runs whether or not the stack matched, so the action chain is built and cleared on
            // every accepted pause.
            ActionChainManager.getInstance().buildChain();
            logger.info("welvilioOnPause actionChain : " + null);
            ActionChainManager.getInstance().clearChain();
            int chainSize = this.activityChain.size();
            if (chainSize > 0) {
                String lastEntry = (String) this.activityChain.get(chainSize - 1);
                this.activityChain.remove(chainSize - 1);
                this.activityChain.add(lastEntry);
            }
            // Zeroing these makes the next onActivityStopped fall back to the 100 default until
            // new stamps are recorded.
            this.createTime = 0L;
            this.resumeTime = 0L;
            this.pauseTime = 0L;
            this.stopTime = 0L;

            return;
        }
    }

    /**
     * Returns the shared mutable record, not a copy, so later callbacks change what the caller
     * holds.
     */
    public final ActivityRecord getActivityInfo() {
        return this.activityInfo;
    }

    /**
     * createTime is stamped for every call; with force upload on, currentActivity is set without a
     * shouldTrace check, unlike the other callbacks.
     */
    public final void onActivityCreate(String activityName) {
        try {
            this.createTime = SystemClock.uptimeMillis();
            if (AgentConfig.getInstance().isForceUpload()) {
                this.currentActivity = activityName;
                InteractCollector.traceOnCreateViewAt(activityName, this.createTime);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    /**
     * Returns the value converted by toValidDuration, not a raw uptime stamp.
     */
    public final long getCreateDuration() {
        return this.createDuration;
    }

    public final void onActivityStop(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload()) {
                InteractCollector.traceOnCreateView(activityName);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final String getCurrentActivity() {
        return this.currentActivity;
    }

    /**
     * resumeTime is stamped for every call; the name and tracing change only with force upload on
     * and a traced name.
     */
    public final void onActivityResumed(String activityName) {
        try {
            this.resumeTime = SystemClock.uptimeMillis();
            if (AgentConfig.getInstance().isForceUpload() && AgentImpl.shouldTrace(activityName)) {
                this.currentActivity = activityName;
                InteractCollector.traceOnStartAt(activityName, resumeTime);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final List getActivityChain() {
        ArrayList chainCopy;
        this.lock.lock();
        try {
            chainCopy = new ArrayList();
            if (this.activityChain.size() > 0) {
                chainCopy.addAll(this.activityChain);
            } else {
                long uptime = AgentConfig.getUptimeUs();
                ActionChainManager.getInstance().buildChain();
                chainCopy.add(uptime + "@" + "Launcher");
            }
        } finally {
            this.lock.unlock();
        }
        return chainCopy;
    }

    /**
     * Only traces when force upload is on and the name passes shouldTrace.
     */
    public final void onActivityRestart(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload() && AgentImpl.shouldTrace(activityName)) {
                InteractCollector.traceOnStart(activityName);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    /**
     * Resetting lastChainStamp matters: otherwise the next updateActivityChain would try to
     * rewrite the last entry of an empty list.
     */
    public final void clearActivityChain() {
        this.lock.lock();
        try {
            this.lastChainStamp = 0L;
            if (this.activityChain.size() > 0) {
                this.activityChain.clear();
            }
        } finally {
            this.lock.unlock();
        }

    }

    /**
     * Traces with the current uptime, under the same force upload and shouldTrace check as the
     * other callbacks.
     */
    public final void onActivityDisplay(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload() && AgentImpl.shouldTrace(activityName)) {
                InteractCollector.traceOnResumeAt(activityName, SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    /**
     * The duration is pauseTime minus the first nonzero stamp in the order createTime, stopTime,
     * resumeTime, or 100 when all are zero; it is stored times 100. For example, with only
     * resumeTime 5000 set and pauseTime 5250, the duration is 250 and loadDuration is 25000.
     */
    public final void onActivityStopped(String activityName) {
        try {
            long duration = 100L;
            this.pauseTime = SystemClock.uptimeMillis();
            if (this.createTime == 0L) {
                if (this.stopTime == 0L) {
                    if (this.resumeTime == 0L) {
                        duration = 100L;
                    } else {
                        duration = this.pauseTime - this.resumeTime;
                    }
                } else {
                    duration = this.pauseTime - this.stopTime;
                }
            } else {
                duration = this.pauseTime - this.createTime;
            }
            this.activityInfo.loadDuration = (duration * 100L);
            if (AgentConfig.getInstance().isForceUpload() && AgentImpl.shouldTrace(activityName)) {
                InteractCollector.endOnResumeAt(activityName, pauseTime);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final long getResumeTime() {
        return this.resumeTime;
    }

    /**
     * Under the same checks as onActivityFinish, it posts message 9 with the current uptime to the
     * handler thread.
     */
    public final void onActivityError(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload() && this.agent != null && this
                    .agent.isRunning() && AgentImpl.shouldTrace(activityName)) {
                sendActivityMessage(9, activityName, SystemClock.uptimeMillis());
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final long getPauseTime() {
        return this.pauseTime;
    }

    /**
     * Marks the agent active before reporting the leave, under the force upload, running agent and
     * shouldTrace checks.
     */
    public final void onActivityLeave(String activityName) {
        try {
            if (AgentConfig.getInstance().isForceUpload() && this.agent != null && this
                    .agent.isRunning() && AgentImpl.shouldTrace(activityName)) {
                this.agent.markActive();
                ActivityStateReporter.reportLeave(activityName);
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }

    public final long getStopTime() {
        return this.stopTime;
    }

    /**
     * Consumed by onActivityStopped only when createTime is zero at that point.
     */
    public final void setStopTime() {
        this.stopTime = SystemClock.uptimeMillis();
    }

    /**
     * Needs a running agent and force upload; there is no name filter, since the report concerns
     * the whole app.
     */
    public final void onAppStop() {
        try {
            if (this.agent != null && this.agent.isRunning() && AgentConfig.getInstance().isForceUpload()) {
                this.agent.markActive();
                ActivityStateReporter.reportAppStop();
            }
        } catch (Exception e) {
            logger.error("BRSDK-ACI", e);
        }
    }
}
