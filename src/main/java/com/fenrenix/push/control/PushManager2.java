/*
 * Serves as the static entry point for syncing a push client with its server. Most public calls
 * check their arguments, then either queue a Runnable on TaskExecutor or build a form POST to a
 * path under buildUrl, with a callback that records the outcome. Throttling state is shared:
 * isIntervalElapsed keeps per-key timestamps in CounterPrefs, isUploadDue keeps an in-memory
 * 30-minute window, and TagSetCallback reads cachedTags back. Tag state lives in KeyValueStore
 * under mpush_db_tag_ keys whose values mark a tag as pending or sent, and checkTagErrors re-sends
 * every pending one through syncTags.
 */
package com.fenrenix.push.control;

import android.content.Context;
import android.os.Looper;

import com.fenrenix.push.AuthSmsCallBack;
import com.fenrenix.push.net.CustomerPushSetCallback;
import com.fenrenix.push.net.HttpPostRequest;
import com.fenrenix.push.net.NameValuePair;
import com.fenrenix.push.util.ConfigUtils;
import com.fenrenix.push.util.CounterPrefs;
import com.fenrenix.push.util.KeyValueStore;
import com.fenrenix.push.util.LocationHelper;
import com.fenrenix.push.util.Logger;
import com.fenrenix.push.util.NetworkUtil;
import com.fenrenix.push.util.PushUtil;
import com.fenrenix.push.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushManager2 {

    static final String TAG = PushManager2.class.getSimpleName();
    /**
     * Holds the joined tag list from the last throttled syncTags pass; TagSetCallback saves it as
     * mpush_shared_tags after a successful tag POST.
     */
    static String cachedTags = "";
    private static String cachedAlias = "";
    /**
     * Starts at -1 so the first isUploadDue check in a process passes; it lives only in memory, so
     * the 30-minute window restarts with the process.
     */
    private static long lastUploadTime = -1;

    /**
     * Posts the app id to /api/q/a/<device id> and returns the entry that SyncConnectCallback
     * fills; name and count are set only after a "name:count" reply has been parsed, otherwise the
     * entry keeps its defaults.
     */
    public static PushTagEntry syncConnect(Context context) {
        Logger.info(TAG, "syncConnect begin ");
        PushTagEntry tagEntry = new PushTagEntry();
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new NameValuePair("app", PushUtil.getAppId(context)));
        String urlPath = String.format("/api/q/a/%s", PushUtil.getDeviceId(context));
        String url = PushManager2.buildUrl(context, urlPath);
        HttpPostRequest httpPostRequest = new HttpPostRequest(url, new SyncConnectCallback(tagEntry));
        httpPostRequest.post(pairList);
        Logger.debug(TAG, tagEntry.toString());
        return tagEntry;
    }

    /**
     * An empty or null tag list throws RuntimeException on the caller's thread before anything is
     * queued; otherwise the task marks each tag as pending and re-sends all pending tags.
     */
    public static void markTagsForRetry(Context context, CustomerPushSetCallback callback, String... tags) {
        if (tags == null || tags.length == 0)
            throw new RuntimeException("[mpush] tag is null");
        TaskExecutor.execute(new TagErrorMarkTask(tags, context, callback));
    }

    public static void setCustomViews(Context context, Map<String, Class> customViews) {
        if (StringUtils.isEmpty(customViews)) {
            Logger.error(TAG, "custonViews is null");
            return;
        }
        TaskExecutor.execute(new ScreenUploadTask(customViews, context));
    }

    /**
     * 同步 alias 信息
     *
     * @param context
     * @param alias   alias可以为null
     */
    public static void setAlias(Context context, String alias) {
        setAliasWithCallback(context, alias, null);
    }

    /**
     * Bad input (empty or null mobile, negative type) is reported at once on the caller's thread
     * with an exception and null data, so callBack must not be null. Valid input queues
     * AuthSmsTask with an AuthSmsHandler built from callBack.
     */
    public static void requestAuthSms(Context context, String mobile, int type, AuthSmsCallBack callBack) {
        if (mobile == null || mobile.length() == 0 || type < 0) {
            callBack.callBack(new Exception("参数不合法"), null);
        } else {
            AuthSmsHandler authSmsHandler = new AuthSmsHandler(callBack);
            TaskExecutor.execute(new AuthSmsTask(mobile, type, context, authSmsHandler));
        }
    }

    public static void setAliasWithCallback(Context context, String alias, final CustomerPushSetCallback callback) {
        // A null or empty alias becomes "" so it can be compared with the saved alias and sent.
        if (StringUtils.isEmpty(alias)) {
            alias = "";
            Logger.debug(TAG, "alias is null , please fix it !");
        }
        // Uploads when an hour has passed since the last alias check or the alias differs from the
        // one SetAliasCallback saved on success. Example: with "bob" saved and checked at 10:00,
        // "bob" at 10:20 is skipped and "amy" at 10:20 is sent. isIntervalElapsed is evaluated
        // first, so a true result resets alias_lasttime even when the alias also changed.
        if (isIntervalElapsed("alias_lasttime") || !alias.equals(CounterPrefs.get("mpush_shared_alias", ""))) {
            // try to upload ...
            TaskExecutor.execute(new SetAliasTask(alias, context, callback));
        }
    }

    public static void uploadMsgStatus(Context context, String docid, String msgId, int state) {
        Logger.info(TAG, "upLoadMsgStatus: " + state + " <" + msgId + "> " + docid);
        if (StringUtils.isEmpty(docid) || StringUtils.isEmpty(msgId)) {
            // nothing to do here
            return;
        }
        // send request now
        TaskExecutor.execute(new MsgStatusUploadTask(state, context, docid));
    }

    public static void uploadStatistics(final Context context, boolean mustUpload) {
        // 是否进行统计
        if (mustUpload || PushUtil.isReportDue("statis-set-lastTime", context)) {
            TaskExecutor.execute(new NoDisturbSyncTask(context));
            // 回调位置信息
            try {
                LocationHelper mLocationUtil = LocationHelper.getInstance(context);
                mLocationUtil.requestLocation(new LocationChangeListener(context));
            } catch (Throwable t) {
                Logger.debug(TAG, "get location err", t);
            }
        }
    }

    /**
     * 设置是否忽略推送
     *
     * @param context
     * @param ignore
     */
    public static void setIgnorePush(Context context, boolean ignore, final CustomerPushSetCallback customerPushSetCallback) {
        Logger.debug(TAG, "ignore " + ignore);
        TaskExecutor.execute(new IgnoreTask(ignore, context, customerPushSetCallback));
    }

    /**
     * @param context
     * @param tags:   配置的tag
     */
    public static void setTags(Context context, boolean isSync, final CustomerPushSetCallback customerPushSetCallback, String... tags) {
        // syncTags runs inside the queued task, so an empty tag list throws there rather than at
        // this call.
        TaskExecutor.execute(new TagSetWithCallbackTask(context, isSync, customerPushSetCallback, tags));
    }

    /**
     * Runs without a callback, so TagSetCallback leaves the pending tag markers in place when the
     * request fails.
     */
    public static void setTagsWithoutCallback(Context context, boolean isSync, String... tags) {
        TaskExecutor.execute(new TagSetTask(context, isSync, tags));
    }

    /**
     * 同步 tag 信息
     *
     * @param context
     * @param tags    标签列表
     */
    public static void markTags(Context context, String... tags) {
        markTagsForRetry(context, null, tags);
    }

    /**
     * Returns true and stores now under key when no time is stored, when the stored time equals
     * now, or when at least an hour has passed; otherwise it returns false and leaves the stamp
     * alone. Example: with 10:00 stored, a call at 10:30 gives false and a call at 11:05 gives
     * true and stores 11:05. A stored time later than now gives a negative gap and so false.
     */
    public static boolean isIntervalElapsed(String key) {
        final long ONE_HOUR = 60 * 60 * 1000;
        boolean upLoad;
        long currentTimeMillis = System.currentTimeMillis();
        // Defaulting to now makes the gap zero for a missing key, which the != 0 test turns into
        // an upload.
        long intervaltime = CounterPrefs.get(key, currentTimeMillis);
        if (currentTimeMillis - intervaltime < ONE_HOUR && currentTimeMillis - intervaltime != 0) {
            upLoad = false;
        } else {
            CounterPrefs.put(key, currentTimeMillis);
            upLoad = true;
        }
        return upLoad;
    }

    /**
     * Plain concatenation adds no separator, so uri must start with "/", as every path built in
     * these files does.
     */
    static String buildUrl(Context context, String uri) {
        return PushUtil.getGatewayUrl(context) + uri;
    }

    public static void uploadPendingRecords(Context context) {
        TaskExecutor.execute(new OpenIdUploadTask(context));
    }

    /**
     * 设置综合推送属性
     *
     * @param context
     * @param callback
     * @param msgStyles: 推送属性
     */
    public static void setPushStyles(Context context, final CustomerPushSetCallback callback, String[] msgStyles) {
        if (msgStyles == null || msgStyles.length == 0)
            throw new RuntimeException("[mpush] styles is null");
        TaskExecutor.execute(new StyleClearTask(msgStyles, context, callback));
    }

    static void uploadLocation(Context context, String latitude, String longitude) {
        Logger.debug(TAG, String.format("try upload location: [%s, %s]", latitude, longitude));
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new NameValuePair("app", PushUtil.getAppId(context)));
        // Longitude comes first: latitude "31.2" and longitude "121.5" give loc "121.5,31.2".
        pairList.add(new NameValuePair("loc", longitude + "," + latitude));
        String urlPath = String.format("/api/statis/%s", PushUtil.getDeviceId(context));
        String url = PushManager2.buildUrl(context, urlPath);
        HttpPostRequest httpPostRequest = new HttpPostRequest(url, new LocationUploadCallback());
        httpPostRequest.post(pairList);
    }

    public static void setIgnorePush(Context context, boolean ignore) {
        setIgnorePush(context, ignore, (CustomerPushSetCallback) null);
    }

    /**
     * 设置禁止推送的msg类型
     *
     * @param context
     * @param uploadSet
     * @param styles
     */
    public static void setNoPushStyles(Context context, boolean uploadSet, CustomerPushSetCallback callback,
                                       final String[] styles) {

        if (styles == null || styles.length == 0) {
            throw new RuntimeException("synchronizedNoPushMsgStyles() parameter styles is null");

        }

        // Each style gets its own nopush pair, then off is "0" when uploadSet is true and "1"
        // otherwise; unlike most calls here, this posts directly instead of queueing a task.
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        for (String style : styles) {
            pairList.add(new NameValuePair("nopush", style));
        }
        pairList.add(new NameValuePair("off", uploadSet ? "0" : "1"));
        pairList.add(new NameValuePair("app", PushUtil.getAppId(context)));

        String urlPath = String.format("/api/dv/%s/nopush", PushUtil.getDeviceId(context));
        String url = PushManager2.buildUrl(context, urlPath);
        HttpPostRequest httpPostRequest = new HttpPostRequest(url, new StyleSetCallback(styles, uploadSet, callback));
        httpPostRequest.post(pairList);
    }

    /**
     * ensureDefaultTag runs on every call. StatisticsTask is queued only while mpush_statis_only
     * is empty; StatisticsCallback sets it to "true" on success, so a failed upload is tried again
     * on a later call.
     */
    public static void uploadStatisticsOnly(Context context) {
        ensureDefaultTag(context);
        if (StringUtils.isEmpty(KeyValueStore.get("mpush_statis_only"))) {
            TaskExecutor.execute(new StatisticsTask(context));
        }
    }

    /**
     * Collects the keys whose value is mpush_db_tag_error, as TagErrorMarkTask writes them, and
     * strips the prefix, so mpush_db_tag_news becomes news. The tags are sent as additions, which
     * syncTags may still skip inside the hour when the joined list matches the saved one.
     */
    static void checkTagErrors(Context context, CustomerPushSetCallback callback) {
        Logger.debug(TAG, "checkTag: checkTag");
        // 获取出错的tag
        List<String> list = KeyValueStore.getKeysByValue("mpush_db_tag_error");
        if (!StringUtils.isEmpty(list)) {
            String[] tags = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                tags[i] = list.get(i).replace("mpush_db_tag_", "");
            }
            syncTags(context, true, callback, tags);
        }
    }

    /**
     * 增加，删除要推送的app tag
     *
     * @param context
     * @param upload
     * @param dispath_tag
     */
    public static void setPushTagsQueued(final Context context, final boolean upload,
                                         final CustomerPushSetCallback callback, final String[] dispath_tag) {
        TaskExecutor.execute(new CustomerPushSetTask(context, upload, callback, dispath_tag));

    }

    static void setTagsSilently(Context contex, boolean isSync, String... tags) {
        syncTags(contex, isSync, null, tags);
    }

    /**
     * True when more than 30 minutes have passed since the last true result, which it then
     * records; for example true at 12:00, false at 12:20, true at 12:31.
     */
    private static boolean isUploadDue() {
        long now = System.currentTimeMillis();
        boolean upLoad;
        long interval = now - lastUploadTime;
        upLoad = interval > 30 * 60 * 1000;
        if (upLoad)
            lastUploadTime = now;
        return upLoad;
    }

    /**
     * Does nothing without a network. Otherwise the one-time statistics check runs on every call,
     * while the batch below runs at most once per 30-minute window.
     */
    public static void setStatistics(Context context) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            uploadStatisticsOnly(context);
            if (isUploadDue()) {
                Logger.info(TAG, "setStatistics: ifNeedUpLoad=true");
                uploadPendingRecords(context);
                // With mustUpload false, uploadStatistics still waits for its own isReportDue
                // period.
                uploadStatistics(context, false);
                reportShowIds(context);
                uploadStatisticsExtra(context);
                TaskExecutor.execute(new TagErrorRecheckTask(context));
            } else {
                Logger.info(TAG, "setStatistics: ifNeedUpLoad=false");
            }
        }
    }

    /**
     * Works like checkTagErrors for message styles: keys valued mpush_db_msg_no_push_error lose
     * the no_push_msg_style_ prefix (no_push_msg_style_video becomes video) and are sent again
     * through setNoPushStyles, with no throttling.
     */
    static void checkNoPushErrors(Context context, CustomerPushSetCallback callback) {
        List<String> list = KeyValueStore.getKeysByValue("mpush_db_msg_no_push_error");
        if (!StringUtils.isEmpty(list)) {
            String[] ignoreList = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ignoreList[i] = list.get(i).replace("no_push_msg_style_", "");
            }
            setNoPushStyles(context, true, callback, ignoreList);
        }
    }

    /**
     * The handler is bound to the main looper, so the bookkeeping after a report runs on the main
     * thread. After a success that handler calls this method again, repeating until no show ids
     * remain or a report fails.
     */
    public static void reportShowIds(Context context) {
        ShowMessageHandler handler = new ShowMessageHandler(
                Looper.getMainLooper(), context);
        TaskExecutor.execute(new ShowReportTask(context, handler));
    }

    /**
     * 同步 tag 信息
     *
     * @param context
     * @param tags    标签列表，不能为空
     */
    static void syncTags(Context context, boolean uploadSet, final CustomerPushSetCallback callback, String... tags) {
        if (tags == null || tags.length == 0) {
            throw new RuntimeException("[mpush] tag is null");
        }

        // 添加的tag判断时间
        if (uploadSet && !isIntervalElapsed("tags_lasttime")) {
            // Reached only for additions inside the hour; removals always post. The tags are
            // joined with no separator (news and sport become "newssport") and compared with the
            // list saved after the last success. A match skips the request, so an unchanged list
            // goes out again only once the hour passes.
            String oldTags = CounterPrefs.get("mpush_shared_tags", "");
            StringBuffer sBuffer = new StringBuffer();
            for (String appTag : tags) {
                sBuffer.append(appTag);
            }
            PushManager2.cachedTags = sBuffer.toString();
            if (oldTags.equals(cachedTags))
                return;
        }

        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        for (String appTag : tags) {
            pairList.add(new NameValuePair("tag", appTag));
        }

        // TagSetCallback uses the same uploadSet flag to mark or clear the local tag keys.
        pairList.add(new NameValuePair("off", uploadSet ? "0" : "1"));
        pairList.add(new NameValuePair("app", PushUtil.getAppId(context)));

        String urlPath = String.format("/api/dv/%s/tag", PushUtil.getDeviceId(context));
        String url = PushManager2.buildUrl(context, urlPath);
        HttpPostRequest httpPostRequest = new HttpPostRequest(url, new TagSetCallback(tags, uploadSet, callback));
        httpPostRequest.post(pairList);
    }

    public static void uploadStatisticsExtra(Context context) {
        TaskExecutor.execute(new UninstallUploadTask(context));
    }

    static void uploadBasicInfo(Context context) {
        Logger.debug(TAG, String.format("try upload basic info"));

        String disable = ConfigUtils.getDisabledServices(context);
        int appVerCode = PushUtil.getAppVersionCode(context);
        List<NameValuePair> pairList = new ArrayList<NameValuePair>();
        pairList.add(new NameValuePair("operator", NetworkUtil.getOperator(context)));
        pairList.add(new NameValuePair("app", PushUtil.getAppId(context)));
        pairList.add(new NameValuePair("appver", appVerCode + ""));
        String sdkver = "1.9.6";
        pairList.add(new NameValuePair("sdkver", sdkver));

        // The reconnect count comes from mpush_shared_line_error and defaults to 0 when unset.
        String reConnect = String.valueOf(CounterPrefs.get("mpush_shared_line_error", 0));
        pairList.add(new NameValuePair("reconnect", "" + reConnect));
        pairList.add(new NameValuePair("net", NetworkUtil.getNetworkType(context)));
        pairList.add(new NameValuePair("disable", disable));
        String urlPath = String.format("/api/statis/%s", PushUtil.getDeviceId(context));
        String url = PushManager2.buildUrl(context, urlPath);
        HttpPostRequest httpPostRequest = new HttpPostRequest(url, new BasicInfoUploadCallback());
        httpPostRequest.post(pairList);

    }

    /***
     * 默认给pAV+versionName这个tag
     *
     * @param context
     */
    private static void ensureDefaultTag(Context context) {
        String appVer = KeyValueStore.get("mpush_tag_only");
        String versionName = PushUtil.getAppVersionName(context);
        // Fires when no version is stored or it differs from the current versionName, so version
        // "2.3" marks tag "pAV2.3" once. The version is stored before marking, so a failed upload
        // is retried as a pending tag and not through this check.
        if (StringUtils.isEmpty(appVer) || !(("" + appVer).equals("" + versionName))) {
            KeyValueStore.put("mpush_tag_only", ("" + versionName));
            markTags(context, new String[]{"pAV" + versionName});  //pAV+当前版本
            Logger.debug(TAG, "Default Tag is:pAV" + versionName);
        }
    }

    static void recheckTagErrors(Context context) {
        PushManager2.checkTagErrors(context, null);
    }
}
