/*
 * Collects monitoring snapshots, turns them into serialized upload requests and sends them.
 * addNewUploadData and addCrashUploadData put UploadDataBean snapshots into uploadDataQueue.
 * upload(type) drains that queue, cleans each bean's interaction data in prepareUploadData and may
 * add one fresh snapshot. sendUploadRequests then serializes the requests into uploadRequestQueue,
 * a cache capped by size and count, and hands the whole cache to the config sender. The methods
 * share queueSizeKb, a running KB total of uploadRequestQueue, and pendingViewMethods, lifecycle
 * methods set aside by one prepare call for use as baseline by a later one.
 */
package com.welvilio.agent.android.comm.upload;

import android.os.SystemClock;

import com.welvilio.agent.android.comm.data.ActionActivityResultBean;
import com.welvilio.agent.android.comm.data.ActivityResultBean;
import com.welvilio.agent.android.comm.data.CrashLogBean;
import com.welvilio.agent.android.comm.data.InteractResultBean;
import com.welvilio.agent.android.comm.data.MemoryCpuInfoBean;
import com.welvilio.agent.android.comm.data.MethodInfoBean;
import com.welvilio.agent.android.comm.data.ThreadInfoBean;
import com.welvilio.agent.android.comm.transfer.SDKRequestBean;
import com.welvilio.agent.android.comm.transfer.SDKResponseBean;
import com.welvilio.agent.android.comm.transfer.UploadDataBean;
import com.welvilio.agent.android.comm.transfer.UploadDataRequestBean;
import com.welvilio.agent.android.net.backup.BackupManager;
import com.welvilio.agent.android.webview.WebviewMonitor;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.collector.DataCollector;
import com.welvilio.config.ConfigExecutor;
import com.welvilio.config.ConfigInfo;
import com.welvilio.crash.CrashCollector;
import com.welvilio.crash.CrashManager;
import com.welvilio.interact.InteractCollector;
import com.welvilio.devicestate.NetworkUtils;
import com.welvilio.log.Logger;
import com.welvilio.log.LogManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UploadExecutor {

    private Logger logger = LogManager.getLogger();

    private AgentImpl agentImpl;
    private UploadController uploadController;
    private ConfigExecutor configExecutor;

    /**
     * Holds snapshots waiting for the next upload, in arrival order. Offers, drains and clears all
     * lock on this queue.
     */
    private Queue uploadDataQueue;
    /**
     * Cache of serialized CachedUploadRequest entries. Entries stay here across uploads and each
     * send passes the whole queue.
     */
    private Queue uploadRequestQueue;
    private boolean hasActionResult = false;

    /**
     * Sum of each cached request's byte size divided by 1024 with integer truncation, so a request
     * under 1024 bytes counts as 0 KB.
     */
    private int queueSizeKb = 0;

    /**
     * Method names treated as view lifecycle calls when clipping method info and when checking
     * that methods match the activity.
     */
    private List lifecycleMethodNames = Arrays.asList("onCreate", "onCreateView", "onStart", "onResume");
    /**
     * Lifecycle MethodInfoBeans that fell outside their own activity window, kept across calls
     * until a later activity with no lifecycle methods takes them as its baseline.
     */
    private List pendingViewMethods = new ArrayList();
    /**
     * Package name and device id joined with "_", built on first merge and then reused for every
     * cached request.
     */
    private String uploadKey = null;

    public UploadExecutor(AgentImpl agentImpl, ConfigExecutor configExecutor) {

        this.agentImpl = agentImpl;
        this.configExecutor = configExecutor;
        uploadController = new UploadController(this);
        uploadDataQueue = new ConcurrentLinkedQueue();
        // Set to true here; buildUploadDatas clears session and action-activity results from each
        // bean while this is false.
        hasActionResult = true;
        uploadRequestQueue = new ConcurrentLinkedQueue();
    }

    /**
     * Returns true when configExecutor is null; otherwise false when monitoring is disabled in
     * config or the controller reports no trace needed.
     */
    public boolean shouldTrace() {
        boolean canTrace = true;
        if (configExecutor == null) {
            logger.info("Network is not available, mConfigExecutor == null");
            canTrace = true;
        } else {
            if (!configExecutor.isMonitorEnabled() || !uploadController.isNeedTrace()) {
                logger.warn("No need to trace from Config or Upload");
                canTrace = false;
            }
        }
        return canTrace;
    }

    /**
     * Returns -1 when the agent is not running, when uploading is not needed (queued snapshots are
     * then discarded) or when sending fails; otherwise the controller's response code.
     */
    public int upload(int uploadType) {
        int responseCode = -1;
        if (!AgentConfig.getInstance().isRunning()) {
            return responseCode;
        }
        if (!needUpload()) {
            logger.warn("Timer, clear saved datas and return");
            clearUploadDatas();
            return responseCode;
        }
        logger.info("****************************************timer uploading****************************************");
        List uploadDataList = drainUploadDatas();
        // A test hook that appends the last drained bean repeatCount more times, so the same
        // snapshot is sent several times, then resets the count.
        if (DataMakerTest.getInstance().needMakeData() && (uploadDataList != null) && !uploadDataList.isEmpty()) {
            int repeatCount = DataMakerTest.getInstance().getRepeatCount();
            logger.info("uploading make test data size:" + repeatCount);
            UploadDataBean uploadDataBean = (UploadDataBean) uploadDataList.get(uploadDataList.size() - 1);
            for (int i = 0; i < repeatCount; i++) {
                uploadDataList.add(uploadDataBean);
            }
            DataMakerTest.getInstance().resetRepeatCount();
        }
        if (AgentConfig.sampleEnabled) {
            BackupManager.getInstance().saveBackup(AgentConfig.getInstance().getBackupConfig());
        }
        boolean buildSingle = false;
        boolean checkNetState = false;
        boolean isQuit = false;
        boolean hasAcr = false;
        boolean buildCrash = false;
        boolean hasData = false;
        // drainUploadDatas always returns a list, so size() is safe here.
        hasData = uploadDataList.size() > 0;
        // For types 2 and 3, buildSingle equals !hasData, so it adds nothing to the check below.
        // Only type 1 forces a fresh snapshot next to the queued ones. Type 5 falls into default
        // and sets no flags, so it behaves like an unknown type.
        switch (uploadType) {
            case 1:
                AgentConfig.androidLogger.debug("UPLOAD_EXIT");
                buildSingle = true;
                buildCrash = true; // 应用关闭，强制采集数据，并发送
                isQuit = false;
                hasAcr = true;
                break;
            case 2:
                AgentConfig.androidLogger.debug("UPLOAD_BACKGROUND");
                buildSingle = !hasData;
                isQuit = true;
                hasAcr = true;
                break;
            case 3:
                AgentConfig.androidLogger.debug("UPLOAD_TYPE_TIMER");
                buildSingle = !hasData;
                checkNetState = true;
                break;
            case 4:
                AgentConfig.androidLogger.debug("UPLOAD_TYPE_IMDTLY");
                checkNetState = true;
                break;
            case 5:
                AgentConfig.androidLogger.debug("UPLOAD_TYPE_CRASH");
            default:
                break;
        }

        // 上传多条数据 addNewUploadData
        List uploadRequestList = new ArrayList();
        // All queued snapshots go into one request whose traffic usage is read at this moment.
        if (hasData) {
            logger.info("uploadExecute multiUpload");
            UploadDataRequestBean uploadRequestBean = new UploadDataRequestBean();
            // isQuit makes buildUploadDatas mark the newest snapshot's first custom activity
            // result as a quit.
            uploadRequestBean.mUploadDatas = buildUploadDatas(uploadDataList, isQuit);
            uploadRequestBean.mHasActionResult = hasActionResult;
            uploadRequestBean.mTrafficUsage = agentImpl.getTrafficMonitor().getTrafficUsage();
            uploadRequestList.add(uploadRequestBean);
        }

        // A fresh snapshot is taken whenever nothing was queued, so every upload that gets this
        // far sends at least one request while the agent is running. With type 1 and queued data,
        // two requests are built.
        if (buildSingle || !hasData) {
            logger.info("uploadExecute singleUpload");
            // 上传单条数据
            UploadDataRequestBean singleUploadRequestBean = buildUploadRequest(hasAcr, buildCrash);
            if (singleUploadRequestBean != null) {
                uploadRequestList.add(singleUploadRequestBean);
            }
        }

        responseCode = sendUploadRequests(uploadRequestList, checkNetState);
        return responseCode;
    }

    /**
     * Uploading is allowed if the last server response asked for tracing, or if config is ready
     * with monitoring enabled. Either source is enough.
     */
    public boolean needUpload() {

        return (uploadController.isResponded() && uploadController.isNeedTrace())
               || (configExecutor.isReady() && configExecutor.isMonitorEnabled());
    }

    private int sendUploadRequests(List uploadRequestBeanList, boolean checkNetState) {

        int responseCode = -1;
        if (uploadRequestBeanList == null) {
            AgentConfig.androidLogger.info("UploadExecutor send uploadRequestBeanList == null");
        }
        if (agentImpl == null) {
            AgentConfig.androidLogger.info("UploadExecutor send mAgentImpl == null");
        }
        logger.info("dataNeedToSendList send uploadRequestBeanList size=" + uploadRequestBeanList.size());
        // Merging runs before the network checks, so the requests are already cached in
        // uploadRequestQueue and go out with a later send when this one returns early.
        mergeUploadRequests(uploadRequestBeanList);
        if (!agentImpl.getNetworkUtils().getNetworkState().isAvailable()) {
            logger.info("No network access or not available, upload next time");
            return responseCode;
        }
        // Only timer (3) and immediate (4) uploads check network quality. A poor network schedules
        // handler message 8 in 600000 ms (10 minutes) and skips the send. A good one cancels any
        // such pending message.
        if (checkNetState) {
            logger.info("uploadexcutor needCheckNetState");
            agentImpl.getNetworkUtils();
            if (!NetworkUtils.isNetworkGood()) {
                logger.warn("Network poor, start checking network timely");
                agentImpl.getHandler().sendEmptyMessageDelayed(8, 600000L);
                return responseCode;
            } else {
                agentImpl.getHandler().removeMessages(8);
            }
        }
        SDKResponseBean dataReponse = null;
        try {
            // The sender receives the whole cached queue, not just the requests merged in this
            // call.
            dataReponse = configExecutor.getConfigSender().send(uploadRequestQueue);
            // queueSizeKb is rebuilt from what is left in the queue after the send, and on an
            // exception as well, so the running total matches the cache whichever entries the
            // sender took.
            recountQueueSize();
        } catch (Exception e) {
            recountQueueSize();
            logger.errorMessage("Exception , return");
            responseCode = -1;
            AgentConfig.androidLogger.errorMessage("Upload exception , return");
            return responseCode;
        }
        // WebView page keys are cleared after any send that did not throw, even when the response
        // is null.
        agentImpl.getWebviewMonitor();
        WebviewMonitor.clearPageKeys();
        // A null response keeps responseCode at -1 and leaves saved crash keys and CrashManager
        // data in place. Only a real response clears them and updates the controller.
        if (dataReponse == null) {
            logger.errorMessage("receive dataReponse null!!!!!!!!!!!");
        } else {
            agentImpl.getDataCollector();
            DataCollector.clearSavedCrashKeys();
            agentImpl.getCrashCollector();
            CrashManager.getInstance().clearAll();
            uploadController.handleResponse(dataReponse.mUploadDataResponse);
            responseCode = uploadController.getResponseCode();
        }

        return responseCode;
    }

    /**
     * Returns null when the agent is not running. Otherwise collects one new snapshot, prepares it
     * and wraps it as the only entry of a request with current traffic usage.
     */
    public UploadDataRequestBean buildUploadRequest(boolean hasAcr, boolean buildCrash) {
        if (!AgentConfig.getInstance().isRunning()) {
            return null;
        }
        UploadDataRequestBean uploadRequestBean = null;
        UploadDataBean uploadData = collectUploadData(hasAcr, buildCrash);
        uploadRequestBean = new UploadDataRequestBean();
        logger.info("*****************************************uploading single data*****************************************");
        prepareUploadData(uploadData);
        uploadRequestBean.mUploadDatas = new ArrayList();
        uploadRequestBean.mUploadDatas.add(uploadData);
        uploadRequestBean.mHasActionResult = hasActionResult;
        uploadRequestBean.mTrafficUsage = agentImpl.getTrafficMonitor().getTrafficUsage();
        return uploadRequestBean;
    }

    /**
     * Turns each upload request into a serialized CachedUploadRequest and appends it to
     * uploadRequestQueue, evicting the oldest entries to respect the size and count limits.
     */
    private Queue mergeUploadRequests(List requestList) {
        if (requestList != null && requestList.size() > 0) {
            logger.info("UploadExecutor mergeUploadRequestInfoQueue yes");
            // One SDKRequestBean is reused. Its mUploadDataRequest is replaced before each toBytes
            // call, so each byte array holds only the current request.
            SDKRequestBean sdkReqBean = configExecutor.getConfigSender().createRequestBean();
            if (sdkReqBean != null) {
                for (UploadDataRequestBean uploadReqBean : (List<UploadDataRequestBean>) requestList) {
                    String sessionId = "";
                    if (uploadReqBean != null) {
                        List dataList = uploadReqBean.mUploadDatas;
                        // The session id is the config's statmain id, "_" and the monitor time of
                        // the request's last data bean. A request with no data beans keeps an
                        // empty id and is skipped below.
                        if (dataList != null && dataList.size() > 0) {
                            UploadDataBean uploadDataBean = (UploadDataBean) dataList.get(dataList.size() - 1);
                            sessionId = configExecutor.getConfigResult().getStatmainId() + "_" + uploadDataBean.mMonitorTime;
                        }
                        if (!"".equals(sessionId)) {
                            sdkReqBean.mUploadDataRequest = uploadReqBean;
                            byte[] sdkReqBeanBytes = configExecutor.getConfigSender().toBytes(sdkReqBean);
                            if (sdkReqBeanBytes == null || sdkReqBeanBytes.length == 0) {
                                logger.info("uploadExecute sdkReqBeanBytes is null");
                                continue;
                            }
                            if (uploadKey == null) {
                                uploadKey = agentImpl.getAgentConfig().getPackageName() + "_"
                                        + agentImpl.getNetworkUtils().getDeviceId();
                            }
                            String appInfo = uploadKey;
                            CachedUploadRequest cachedUploadReq = new CachedUploadRequest(appInfo, sessionId, sdkReqBeanBytes);

                            // The new request is counted before it is offered, so the eviction
                            // check below already includes it.
                            queueSizeKb += (sdkReqBeanBytes.length / 1024); // 获取将要入队的请求的最新的大小
                            // Evicts the oldest entries while the total exceeds the configured
                            // cache size and entries remain, or while 10 or more are queued.
                            // Example: max 100 KB with two 40 KB entries cached; adding a third 40
                            // KB request gives 120 KB, so one 40 KB entry is polled, the total
                            // drops to 80 KB and the new one brings the queue back to two entries.
                            while ((agentImpl.getAgentConfig().getMaxCacheSizeKb() < queueSizeKb && !uploadRequestQueue.isEmpty())
                                    || uploadRequestQueue.size() >= 10) { // 如果超过大小，则循环出列
                                CachedUploadRequest polled = (CachedUploadRequest) uploadRequestQueue.poll(); // 先出列，再更新大小
                                if (polled != null) {
                                    // Subtracts the polled entry's size with the same truncating
                                    // KB division used when entries are counted, keeping
                                    // queueSizeKb consistent with recountQueueSize.
                                    queueSizeKb -= (polled.getSize() / 1024);
                                    logger.info("mergeUploadRequestInfoQueue remove uploadRequest");
                                }
                            }
                            uploadRequestQueue.offer(cachedUploadReq); // 最后入列
                            logger.info("mergeUploadRequestInfoQueue add uploadRequest, mUDReqQueue.size() = "
                                    + uploadRequestQueue.size() + ", mUDReqQueueSize = " + queueSizeKb + "KB");
                        }
                    }
                }
            }
        }

        return uploadRequestQueue;
    }

    /** The queue's size after a send removed the accepted requests */
    private void recountQueueSize() {
        // Summing per-entry truncated KB values gives the same total the merge would have kept for
        // these entries.
        int sizeKb = 0;
        for (Object request : uploadRequestQueue) {
            sizeKb += ((CachedUploadRequest) request).getSize() / 1024;
        }
        queueSizeKb = sizeKb;
    }

    /**
     * The lock keeps this offer from interleaving with drainUploadDatas and clearUploadDatas. The
     * snapshot is taken with needAcrInfo false and addCrash true regardless of the arguments.
     */
    public void addNewUploadData(boolean needAcrInfo, boolean addCrash) {
        synchronized (uploadDataQueue) {
            logger.info("uploadExecuter addNewUploadData");
            UploadDataBean newUploadData = collectUploadData(false, true);
            uploadDataQueue.offer(newUploadData);
            int queueSize = uploadDataQueue.size();
            logger.info("uploadExecuter mUploadDatasQueue size = " + queueSize);
        }
    }

    /**
     * Synchronized on this executor, so two snapshots are never collected at the same time. Many
     * collectors are drained here, so each piece of data lands in one snapshot only.
     */
    private synchronized UploadDataBean collectUploadData(boolean needAcrInfo, boolean addCrash) {
        if (AgentConfig.sdkEnabled) {
            logger.info("****************************************************************************");
            logger.info("************************** print UploadData infos **************************");
            logger.info("****************************************************************************");
        }
        UploadDataBean uploadData = new UploadDataBean();
        try {
            // The statmain id stays empty here and is filled from config in prepareUploadData.
            uploadData.mStatmainId = "";
            long uptimeMs = SystemClock.uptimeMillis();
            agentImpl.getAgentConfig();
            // Monitor time is uptime since agent start. If the app's elapsed time is more than
            // 10000 ms ahead of it, the time moves up to 1000 ms below that value. Example: start
            // 5000, uptime 65000 gives 60000; app elapsed 90000 gives a difference of 30000, so
            // the time becomes 60000 + 29000 = 89000. A difference of 8000 leaves 60000.
            long curMonitorTime = uptimeMs - AgentConfig.getStartUptimeMs();
            long elapsedDiff = AgentConfig.getAppElapsedMs() - curMonitorTime;
            if (elapsedDiff > 10000L) {
                curMonitorTime += (elapsedDiff - 1000L);
            }
            uploadData.mMonitorTime = curMonitorTime;

            if (AgentConfig.sdkEnabled) {
                logger.info("statmainid { " + uploadData.mStatmainId + " }");
                logger.info("monitorTime { " + uploadData.mMonitorTime + " }");
            }

            CrashCollector crashCollector = agentImpl.getCrashCollector();
            CrashLogBean crashLogBean = CrashManager.getInstance().getCurrentBean();
            if (crashLogBean != null) {
                crashCollector.logger.info("CrashCollecter getCrashInfo has crash data");
                // Clearing the current crash after reading it attaches a crash to only one
                // snapshot.
                CrashManager.getInstance().clearCurrentBean();
                if (AgentConfig.sdkEnabled) {
                    crashCollector.logger.info(crashLogBean.toString());
                }
            } else {
                crashCollector.logger.info("CrashCollecter getCrashInfo no crash data");
                crashLogBean = null;
            }
            if (crashLogBean != null) {
                uploadData.mCrashLog = crashLogBean;
            }
            List coldstResult = agentImpl.getDataCollector().collectCrashes();
            if (coldstResult != null && coldstResult.size() > 0) {
                uploadData.mCustomCrashLogs = coldstResult;
            }
            agentImpl.getDataCollector();
            List customLogs = DataCollector.drainDefinedLogs();
            if (customLogs != null && !customLogs.isEmpty()) {
                uploadData.mCustomLogs = customLogs;
            }
            // The activity result is read first because the interaction result below is built from
            // it.
            uploadData.mActivityResult = agentImpl.getActivityCollector().getActivityResult(needAcrInfo);
            if (agentImpl.getAgentConfig().isInteractEnabled()) {
                uploadData.mInstractResult = agentImpl.getInteractCollector().buildInteractResult(uploadData.mActivityResult);
            }
            // Session and custom activity results are collected only when both the config flag and
            // the action monitor's own config enable them.
            if (agentImpl.getAgentConfig().isActionActivityEnabled() && agentImpl.getActionMonitor().getConfig().isEnabled()) {
                List customEventResult = agentImpl.getDataCollector().collectSessions();
                logger.info("onEvent session : " + customEventResult);
                uploadData.mCustomEventResult = customEventResult;
                uploadData.mCustomActivityResult = agentImpl.getDataCollector().collectActivityResults(needAcrInfo);
            }
            uploadData.mNetResult = agentImpl.getNetCollector().getNetResult();

            // 获取WebView崩溃
            List webviewCrashs = agentImpl.getWebviewMonitor().drainCrashes();
            if (webviewCrashs != null && !webviewCrashs.isEmpty()) {
                uploadData.mWebviewCrashs = webviewCrashs;
            }
            uploadData.mWebviewResult = agentImpl.getWebviewMonitor().drainResults();
        } catch (Exception e) {}
        return uploadData;
    }

    /**
     * Prepares each drained bean in queue order and returns them as the request's data list.
     */
    private List buildUploadDatas(List dataList, boolean isQuit) { // 尝试上传合在一起

        int size = dataList.size();
        logger.info("datas size = " + size);
        List builders = new ArrayList();
        for (int i = 0; i < size; i++) {
            UploadDataBean data = (UploadDataBean) dataList.get(i);
            prepareUploadData(data);
            // The last bean in the list is the most recently queued snapshot, so the quit flag
            // goes on the newest data.
            if (isQuit && i == (size - 1)) {
                // 将isQuit字段反映给前端
                if (data.mCustomActivityResult != null
                        && data.mCustomActivityResult.size() > 0) {
                    ActionActivityResultBean aar = (ActionActivityResultBean) data.mCustomActivityResult.get(0);
                    aar.mIsQuit = true;
                }
            }
            if (!hasActionResult) {
                logger.info("clear sessions and actionActivityResult " + data.mStatmainId);
                data.mCustomEventResult = null; // session信息
                data.mCustomActivityResult = null;
            }
            builders.add(data);
        }

        return builders;
    }

    /**
     * Returns the start time of the first method whose name begins with activityName + "/" and
     * contains methodName, or 0 if none does, so 0 means not found. Because contains is used,
     * "/onCreate" also matches "MainActivity/onCreateView". Callers make sure mMethodInfo is not
     * empty before calling.
     */
    private static long findMethodStartTime(InteractResultBean interactBean, String activityName, String methodName) {
        long methodStartTime = 0;
        List<MethodInfoBean> methodInfos = interactBean.mMethodInfo;
        for (MethodInfoBean methodInfo : methodInfos) {
            String name = methodInfo.mName;
            if (name.contains(methodName) && name.startsWith(activityName + "/")) {
                methodStartTime = methodInfo.mStartTimeUs;
                break;
            }
        }
        return methodStartTime;
    }

    /**
     * Cleans the snapshot's interaction result against its activity window. The result is set to
     * null whenever too little useful data is left. The view check and the config id and monitor
     * time steps below the labeled block always run.
     */
    private void prepareUploadData(UploadDataBean uploadData) {

        InteractResultBean interactResultBean = uploadData.mInstractResult;
        boolean baselineMethods = false;
        List methodInfos;
        // Breaking out of this label skips the rest of the interaction processing but keeps the
        // interaction result unchanged.
        interactCheck:
        if (interactResultBean != null) {
            List<ThreadInfoBean> threadInfos = interactResultBean.mThreadInfo;
            // An interaction result is dropped unless it has thread, method and memory/CPU
            // entries.
            if (threadInfos == null || threadInfos.size() == 0) {
                uploadData.mInstractResult = null;
            } else {
                methodInfos = interactResultBean.mMethodInfo;
                if (methodInfos == null || methodInfos.size() == 0) {
                    uploadData.mInstractResult = null;
                } else {
                    List memoryCpuInfos = interactResultBean.mMemoryCpuInfo;
                    if (memoryCpuInfos == null || memoryCpuInfos.size() == 0) {
                        uploadData.mInstractResult = null;
                    } else {
                        ActivityResultBean activityResultBean = uploadData.mActivityResult;
                        long startTimeUs = activityResultBean.mStartTimeUs;
                        long endTimeUs = activityResultBean.mEndTimeUs;

                        String activityName = activityResultBean.mActivityName;
                        // Uses the last dotted segment as the short name, e.g.
                        // "com.app.MainActivity" becomes "MainActivity", which is how method names
                        // are prefixed.
                        if (activityName.contains(".")) {
                            String[] activityNameStrs = activityName.split("\\.");
                            if (activityNameStrs.length > 0) {
                                activityName = activityNameStrs[activityNameStrs.length - 1];
                            }
                        }
                        long createActivityTime = findMethodStartTime(interactResultBean, activityName, "/onCreate");
                        long startActivityTime = findMethodStartTime(interactResultBean, activityName, "/onStart");
                        long resumeActivityTime = findMethodStartTime(interactResultBean, activityName, "/onResume");
                        // actionAR is the same activity result read above, under another name used
                        // by the window updates below.
                        ActivityResultBean actionAR = uploadData.mActivityResult;
                        // When none of onCreate, onStart or onResume is found for this activity,
                        // baseline methods are looked for among those set aside by earlier
                        // clipMethodInfoToActivity calls.
                        if ((createActivityTime == 0 && startActivityTime == 0 && resumeActivityTime == 0)
                                && actionAR != null) {
                            String startActivity = actionAR.mActivityName;
                            boolean hasBaseline = false;
                            if (startActivity != null) {
                                methodInfos = pendingViewMethods;
                                List baseline = new ArrayList();
                                for (MethodInfoBean methodInfo : (List<MethodInfoBean>) methodInfos) {
                                    String[] temps = methodInfo.mName.split("/");
                                    if (methodInfo.mName.contains("/")) {
                                        String viewName = temps[0];
                                        // A set-aside method qualifies if the activity name ends
                                        // with its view prefix and it started within 200000 µs
                                        // (0.2 s) of the activity's start, in either direction.
                                        long timeDiff = methodInfo.mStartTimeUs - actionAR.mStartTimeUs;
                                        if (actionAR.mActivityName.endsWith(viewName) && Math.abs(timeDiff) < 200000) {
                                            baseline.add(methodInfo);
                                        }
                                    }
                                }
                                if (baseline.size() > 0) {
                                    hasBaseline = true;
                                    List<MethodInfoBean> currentMethodInfo = interactResultBean.mMethodInfo;
                                    currentMethodInfo.addAll(baseline);
                                    currentMethodInfo.toArray(new MethodInfoBean[currentMethodInfo.size()]);
                                    methodInfos = pendingViewMethods;
                                    // Baseline methods are taken out of pendingViewMethods so no
                                    // later snapshot can use them again.
                                    methodInfos.removeAll(baseline); // 将添加到基准方法列表中的函数从列表中清除
                                }
                            }
                            baselineMethods = hasBaseline;
                            // 没有基准方法时，不再处理交互数据
                            if (!baselineMethods) {
                                break interactCheck;
                            }
                            // Lifecycle times are looked up again because the baseline methods
                            // were just appended to the method list.
                            createActivityTime = findMethodStartTime(interactResultBean, activityName, "/onCreate");
                            startActivityTime = findMethodStartTime(interactResultBean, activityName, "/onStart");
                            resumeActivityTime = findMethodStartTime(interactResultBean, activityName, "/onResume");
                        }
                        // 如果startTime > activity/fragment.startTime，将其赋值为activity/fragment的startTime
                        if (startActivityTime > 0 && startActivityTime < startTimeUs) {
                            startTimeUs = startActivityTime;
                        }
                        if (createActivityTime > 0 && createActivityTime < startTimeUs) {
                            startTimeUs = createActivityTime;
                        }
                        if (actionAR != null) {
                            // The widened start is written back only if it is still before the end
                            // time, and the window is then re-read from the activity result.
                            if (startTimeUs < endTimeUs) {
                                actionAR.mStartTimeUs = startTimeUs;
                            }
                            startTimeUs = actionAR.mStartTimeUs;
                            endTimeUs = actionAR.mEndTimeUs;
                        }
                        // 如果startTime和endTime的差值不超过阈值，那么threadInfo没必要传输
                        if ((endTimeUs - startTimeUs) <= AgentConfig.getInstance().getMethodThreshold()) {
                            uploadData.mInstractResult = null;
                        } else {
                            // 对memoryCpuInfos方法的起始时间进行校验
                            // 1. 将memoryCpuInfos中小于startTime的数据全部过滤掉
                            trimMemoryCpuInfo(interactResultBean, startTimeUs);
                            // 2. 将methodInfo裁剪到activity的时间范围内
                            clipMethodInfoToActivity(interactResultBean, actionAR);
                            if (interactResultBean.mMethodInfo == null || interactResultBean.mMethodInfo.size() == 0) {
                                uploadData.mInstractResult = null;
                            } else {
                                if (interactResultBean.mMemoryCpuInfo == null || interactResultBean.mMemoryCpuInfo.size() == 0) {
                                    uploadData.mInstractResult = null;
                                } else {
                                    int memoryInfoSize = interactResultBean.mMemoryCpuInfo.size();
                                    int methodInfoSize = interactResultBean.mMethodInfo.size();
                                    long lastMemoryCpuInfoTime = ((MemoryCpuInfoBean) interactResultBean.mMemoryCpuInfo
                                            .get(memoryInfoSize - 1)).mStartTimeUs;
                                    long lastMethodInfoTime = ((MethodInfoBean) interactResultBean.mMethodInfo
                                            .get(methodInfoSize - 1)).mEndTimeUs;

                                    // 最后一条MemoryCpuInfo的时间不能小于methodInfo最后一条的endTime
                                    if (lastMemoryCpuInfoTime < lastMethodInfoTime) {
                                        ((MemoryCpuInfoBean) interactResultBean.mMemoryCpuInfo.get(memoryInfoSize - 1)).mStartTimeUs
                                                = lastMethodInfoTime;
                                    }

                                    long mMonitorTime = ((MemoryCpuInfoBean) interactResultBean.mMemoryCpuInfo.get(0)).mStartTimeUs;
                                    for (MemoryCpuInfoBean mcInfo : (List<MemoryCpuInfoBean>) interactResultBean.mMemoryCpuInfo) {
                                        mMonitorTime = (mcInfo.mStartTimeUs > mMonitorTime ? mcInfo.mStartTimeUs : mMonitorTime);
                                    }
                                    // Thread ids from the thread list decide which methods are
                                    // kept below.
                                    List threadIds = new ArrayList();
                                    List<ThreadInfoBean> threads = interactResultBean.mThreadInfo;
                                    for (ThreadInfoBean thread : threads) {
                                        threadIds.add(thread.mId);
                                    }

                                    Map<Integer, MethodInfoBean> arrBeans = new HashMap();
                                    // Only methods lasting longer than the method threshold are
                                    // kept, keyed by their index in the list.
                                    for (int i = 0; i < methodInfoSize; i++) {
                                        MethodInfoBean mi = (MethodInfoBean) interactResultBean.mMethodInfo.get(i);
                                        if ((mi.mEndTimeUs - mi.mStartTimeUs) > AgentConfig.getInstance().getMethodThreshold()) {
                                            arrBeans.put(i, mi);
                                        }
                                    }
                                    // 如果arrBeans.size() <= 0,则数据源的方法耗时都小于阈值，则阈值需要做相应的修改或者抛弃这块数据
                                    if (arrBeans.size() <= 0) {
                                        uploadData.mInstractResult = null;
                                    } else {
                                        // 只保留所属线程在threadInfo中的方法
                                        List<MethodInfoBean> lastMethodInfo = interactResultBean.mMethodInfo;
                                        List<MethodInfoBean> currentMethodInfo = new ArrayList();
                                        Set<Integer> keys = arrBeans.keySet();

                                        for (Integer key : keys) {
                                            MethodInfoBean mi = arrBeans.get(key);
                                            long threadId = mi.mThreadId;
                                            if (threadIds.contains(threadId)) {
                                                currentMethodInfo.add(mi);
                                            }
                                        }

                                        // The method list is replaced only when the thread filter
                                        // removed something. If nothing is left, the whole
                                        // interaction result is dropped.
                                        if (currentMethodInfo != null && currentMethodInfo.size() > 0) {
                                            if (currentMethodInfo.size() < lastMethodInfo.size()) {
                                                interactResultBean.mMethodInfo = currentMethodInfo;
                                            }
                                        } else {
                                            uploadData.mInstractResult = null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // 检查ACR中采集的View信息
        checkActivityView(uploadData);

        // config info
        ConfigInfo configInfo = configExecutor.getConfigResult();
        // Every prepared snapshot, including crash ones queued with an empty id, gets the statmain
        // id from config here.
        uploadData.mStatmainId = configInfo.getStatmainId();
        long confMonitorTime = configInfo.getMonitorTime();

        // 相同则不需要重新赋值
        if (String.valueOf(uploadData.mMonitorTime).length() != String.valueOf(confMonitorTime).length()) {
            uploadData.mMonitorTime += confMonitorTime;
            uploadData.mConfigMonitorTime = confMonitorTime;
        }
    }

    /**
     * Keeps methods that overlap the activity window and whose view prefix, the part before the
     * first "/", ends the activity name, clamped to the window. Example: window 1000 to 5000 µs
     * and a method from 800 to 2000 becomes 1000 to 2000. Clamped methods longer than the
     * interaction collector's timeout are dropped. Lifecycle methods outside the window or
     * belonging to another view are set aside in pendingViewMethods.
     */
    private void clipMethodInfoToActivity(InteractResultBean interactResultBean, ActivityResultBean actionAR) {

        if (interactResultBean == null || actionAR == null) {
            return;
        }

        // 不在activityResultBean时间范围内的methodInfo将被删除
        List<MethodInfoBean> methodInfos = interactResultBean.mMethodInfo;
        if (methodInfos != null) {
            List<MethodInfoBean> currentMethodInfos = new ArrayList();
            long actionActivityStartTime = actionAR.mStartTimeUs;
            long actionActivityEndTime = actionAR.mEndTimeUs;
            String actionActivityName = actionAR.mActivityName;
            for (MethodInfoBean methodInfo : methodInfos) {
                String methodName = methodInfo.mName;
                if (methodName == null) {
                    continue;
                }
                // A name without "/" yields one segment, so view and method are both the whole
                // name.
                String[] temps = methodName.split("/");
                String method = temps[temps.length - 1];
                String view = temps[0];
                if ((methodInfo.mEndTimeUs >= actionActivityStartTime)
                        && (methodInfo.mStartTimeUs <= actionActivityEndTime)
                        && actionActivityName.endsWith(view)) {
                    if (methodInfo.mStartTimeUs < actionActivityStartTime) {
                        methodInfo.mStartTimeUs = actionActivityStartTime;
                        if (methodInfo.mEndTimeUs > actionActivityEndTime) {
                            methodInfo.mEndTimeUs = actionActivityEndTime;
                        }
                    }
                    if (methodInfo.mEndTimeUs > actionActivityEndTime) {
                        methodInfo.mEndTimeUs = actionActivityEndTime;
                        if (methodInfo.mStartTimeUs < actionActivityStartTime) {
                            methodInfo.mStartTimeUs = actionActivityStartTime;
                        }
                    }

                    //长函数过滤
                    long methodInfoTimeout = methodInfo.mEndTimeUs - methodInfo.mStartTimeUs;
                    agentImpl.getInteractCollector();
                    if (methodInfoTimeout <= InteractCollector.getTimeout()) {
                        currentMethodInfos.add(methodInfo);
                    }

                } else {
                    // 将notInActivityList中活动中的生命周期方法取出来
                    if (lifecycleMethodNames.contains(method)) {
                        pendingViewMethods.add(methodInfo);
                    }
                }
            }
            // The list is replaced only when something was removed, so an unchanged result keeps
            // its original list.
            if (currentMethodInfos.size() < methodInfos.size()) {
                interactResultBean.mMethodInfo = currentMethodInfos;
            }
        }
    }

    /**
     * Drops memory/CPU samples that start before methodStartTime. Samples exactly at that time are
     * kept. The list is replaced only if something was removed.
     */
    private static void trimMemoryCpuInfo(InteractResultBean interactResultBean, long methodStartTime) {
        if (interactResultBean != null) {
            List<MemoryCpuInfoBean> mcInfos = interactResultBean.mMemoryCpuInfo;
            if (mcInfos != null) {
                List<MemoryCpuInfoBean> currentMemoryCpuInfo = new ArrayList();
                for (MemoryCpuInfoBean memCpuBean : mcInfos) {
                    if (memCpuBean.mStartTimeUs >= methodStartTime) {
                        currentMemoryCpuInfo.add(memCpuBean);
                    }
                }
                if (currentMemoryCpuInfo.size() < mcInfos.size()) {
                    interactResultBean.mMemoryCpuInfo = currentMemoryCpuInfo;
                }
            }
        }
    }

    /**
     * Only logs, never changes the snapshot. It reports an error when no lifecycle method is
     * present, or when any lifecycle method's view prefix differs from the activity's short name.
     */
    private void checkActivityView(UploadDataBean uploadData) {
        if (uploadData != null && uploadData.mActivityResult != null) {
            ActivityResultBean activityResult = uploadData.mActivityResult;
            String[] temps = activityResult.mActivityName.split("\\.");
            String activityName = temps[temps.length - 1];
            InteractResultBean interactResult = uploadData.mInstractResult;
            if (interactResult != null) {
                List<MethodInfoBean> methodInfos = interactResult.mMethodInfo;
                if (methodInfos != null
                        && methodInfos.size() > 0) {
                    if (methodInfos != null && methodInfos.size() > 0) {
                        List<String> activityNameInMethodNames = new ArrayList();
                        for (MethodInfoBean methodInfo : methodInfos) {
                            temps = methodInfo.mName.split("/");
                            String methodName = temps[temps.length - 1];
                            if (lifecycleMethodNames.contains(methodName)) {
                                activityNameInMethodNames.add(temps[0]);
                            }
                        }
                        if (activityNameInMethodNames.size() == 0) {
                            logger.errorMessage("-------------------------ERROR-----methodView.size() == 0-----ERROR----------------------------");
                            logger.errorMessage(uploadData.toString());
                            logger.errorMessage("------------------------------------------------------------------------------");
                        } else {
                            // 判断是否是同一个activity
                            boolean differentActivityView = false;
                            for (String acvitityName_method : activityNameInMethodNames) {
                                if (!acvitityName_method.equals(activityName)) {
                                    differentActivityView = true;
                                    break;
                                }
                            }
                            if (differentActivityView) {
                                logger.errorMessage("-------------------------ERROR-----differentView-----ERROR----------------------------");
                                logger.errorMessage(uploadData.toString());
                                logger.errorMessage("------------------------------------------------------------------------------");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes every queued snapshot in arrival order under the queue lock and returns a list that
     * may be empty but not null.
     */
    private List drainUploadDatas() {
        List<UploadDataBean> list = new ArrayList();
        synchronized (uploadDataQueue) {
            while (!uploadDataQueue.isEmpty()) {
                list.add((UploadDataBean) uploadDataQueue.poll());
            }
        }

        return list;
    }

    public void clearUploadDatas() {
        synchronized (uploadDataQueue) {
            while (!uploadDataQueue.isEmpty()) {
                uploadDataQueue.poll();
            }
        }
    }

    public void clearUploadRequests() {
        synchronized (uploadRequestQueue) {
            while (!uploadRequestQueue.isEmpty()) {
                uploadRequestQueue.poll();
            }
        }
    }

    public UploadController getUploadController() {
        if (uploadController == null) {
            uploadController = new UploadController(this);
        }

        return uploadController;
    }

    /**
     * Unlike collectUploadData, this reads the current crash without clearing it and uses the
     * app's uptime directly as the monitor time. Nothing is queued when there is no current crash.
     */
    public void addCrashUploadData() {
        synchronized (uploadDataQueue) {
            logger.info("uploadExecuter addNewUploadData");
            CrashLogBean crashLogBean = CrashManager.getInstance().getCurrentBean();
            UploadDataBean mCrashBuilder = new UploadDataBean();
            if (AgentConfig.sdkEnabled) {
                logger.info("**************************          crash        ***************************");
                logger.info("****************************************************************************");
                logger.info("************************** print Crash UploadData infos **************************");
                logger.info("****************************************************************************");
            }
            if (crashLogBean == null) {
                logger.errorMessage("Crash builder null!");
                mCrashBuilder = null;
            } else {
                mCrashBuilder.mCrashLog = crashLogBean;

                mCrashBuilder.mStatmainId = "";
                mCrashBuilder.mMonitorTime = AgentConfig.getAppUptimeMs();
                if (AgentConfig.sdkEnabled) {
                    logger.info("statmainid { " + mCrashBuilder.mStatmainId + " }");
                    logger.info("monitorTime { " + mCrashBuilder.mMonitorTime + " }");
                }

                // The activity result is requested with needAcrInfo true.
                mCrashBuilder.mActivityResult = agentImpl.getActivityCollector().getActivityResult(true);
                mCrashBuilder.mNetResult = agentImpl.getNetCollector().getNetResult();
                agentImpl.getDataCollector();
                List customLogs = DataCollector.drainDefinedLogs();
                if (customLogs != null && !customLogs.isEmpty()) {
                    mCrashBuilder.mCustomLogs = customLogs;
                }
                // 获取用户存储的崩溃信息
                List customCrashInfo = agentImpl.getDataCollector().collectCrashes();
                if (customCrashInfo != null && customCrashInfo.size() > 0) {
                    mCrashBuilder.mCustomCrashLogs = customCrashInfo;
                }
                logger.info("Get user saved crash records : " + (customCrashInfo == null ? 0 : customCrashInfo.size()));
            }
            // ConcurrentLinkedQueue不接受null
            if (mCrashBuilder != null) {
                uploadDataQueue.offer(mCrashBuilder);
            }
        }

    }

    public AgentImpl getAgentImpl() {
        return agentImpl;
    }

    /**
     * Depends only on the controller's last trace decision, not on config.
     */
    public boolean canUpload() {
        return uploadController.isNeedTrace();
    }

    /** Reports a captured crash at once (trigger type 5). */
    public int report() {
        addCrashUploadData();
        return upload(5);
    }

    public void removeTimerMessage() {
        // Cancels only handler message 3. Message 8, the network recheck, is left scheduled.
        agentImpl.getHandler().removeMessages(3);
    }

    public boolean hasActionResultEnabled() {

        return hasActionResult;
    }
}
