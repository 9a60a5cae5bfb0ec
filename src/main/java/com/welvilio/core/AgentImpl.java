package com.welvilio.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.SystemClock;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.comm.upload.UploadExecutor;
import com.welvilio.agent.android.webview.WebviewMonitor;
import com.welvilio.anr.AnrWatcher;
import com.welvilio.collector.DataCollector;
import com.welvilio.config.ConfigExecutor;
import com.welvilio.crash.CrashCollector;
import com.welvilio.devicestate.NetworkUtils;
import com.welvilio.fpslag.FpsLagMonitor;
import com.welvilio.interact.InteractCollector;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;
import com.welvilio.netdata.NetCollector;

/**
 * The running agent: owns the components, runs the config request, then starts the collectors and
 * the upload timer (message 3 on the agent handler).
 */
public final class AgentImpl {

    private static volatile AgentImpl instance;
    private static String lastAppVersion;

    private final Logger logger = LogManager.getLogger();
    private final Context context;
    private final AgentConfig config;
    private final AgentPrefs prefs;
    private final ConfigExecutor configExecutor;
    private final UploadExecutor uploadExecutor;
    private final NetworkUtils deviceComponent;
    private final DataCollector dataCollector;
    private final CrashCollector crashCollector;
    private final ActivityCollector activityCollector;
    private final AnrWatcher anrWatcher;
    private InteractCollector interactCollector;
    private WebviewMonitor webviewMonitor;
    private FpsLagMonitor lagMonitor;
    private NetCollector netCollector;

    private volatile boolean running = false;
    private volatile boolean shutdown = false;
    private volatile long lastActiveMs;

    private AgentImpl(Context context, AgentConfig config) {
        this.context = context;
        this.config = config;
        prefs = new AgentPrefs((byte) 0);
        deviceComponent = new NetworkUtils(this);
        dataCollector = new DataCollector(this);
        crashCollector = new CrashCollector(this);
        activityCollector = new ActivityCollector(this);
        anrWatcher = new AnrWatcher();
        configExecutor = new ConfigExecutor(this);
        uploadExecutor = new UploadExecutor(this, configExecutor);
    }

    /** Creates the agent and runs its config request on a worker thread. */
    public static synchronized boolean start(Context context, AgentConfig config) {
        if (instance != null) {
            return false;
        }
        config.loadPreferences();
        // the time base of the uploaded uptimes is this start, not the first use of AgentConfig
        AgentConfig.setStartUptimeMs(SystemClock.uptimeMillis());
        AgentConfig.setStartElapsedMs(SystemClock.elapsedRealtime());
        AgentImpl agent = new AgentImpl(context, config);
        agent.prefs.initHandler(agent);
        agent.rememberAppVersion();
        ActivityTracker.initInstance(agent);
        instance = agent;
        if (config.isCrashEnabled()) {
            agent.crashCollector.install();
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                agent.runConfig();
            }
        }, "BRSDK-Config");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public static AgentImpl getInstance() {
        return instance;
    }

    public static boolean shouldTrace(String activityName) {
        AgentImpl agent = instance;
        return activityName != null && agent != null && agent.isRunning() && agent.uploadExecutor.shouldTrace();
    }

    public static String getLastAppVersion() {
        return instance == null ? null : lastAppVersion;
    }

    public static NetworkUtils getDeviceManager() {
        AgentImpl agent = instance;
        return agent == null ? null : agent.deviceComponent;
    }

    private void rememberAppVersion() {
        String current = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            current = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            logger.error("BRSDK-Agent", e);
        }
        SharedPreferences sp = context.getSharedPreferences("configuration", 0);
        lastAppVersion = sp.getString("lastAppVersion", current);
        sp.edit().putString("lastAppVersion", current).commit();
    }

    /** Config request, then collectors and the upload timer when the collector says to trace. */
    private void runConfig() {
        int code = configExecutor.executeConfig();
        boolean trace = !shutdown && configExecutor.isReady() && configExecutor.isMonitorEnabled();
        ActivityTracker.logResponseCode(trace, code);
        if (!trace) {
            logger.warn("Config: no need to trace (code " + code + ")");
            return;
        }
        config.setForceUpload(true);
        markActive();
        // each start is guarded: one failing collector must not keep the others or the timer off
        try {
            deviceComponent.start();
            String[] targets = AgentConfig.getTcpingTargets();
            if (targets != null && targets.length > 0) {
                deviceComponent.pingHosts(targets);
            }
        } catch (Throwable e) {
            logger.error("device state start", e);
        }
        try {
            if (config.isAnrEnabled()) {
                anrWatcher.setListener(crashCollector);
                anrWatcher.start();
            }
        } catch (Throwable e) {
            logger.error("ANR start", e);
        }
        try {
            if (config.isInteractEnabled()) {
                getInteractCollector().startCollecting();
            }
        } catch (Throwable e) {
            logger.error("interact start", e);
        }
        try {
            if (config.isWebViewEnabled()) {
                getWebviewMonitor().startMonitor();
            }
        } catch (Throwable e) {
            logger.error("webview start", e);
        }
        try {
            if (config.isLagEnabled()) {
                getLagCollector().start();
            }
        } catch (Throwable e) {
            logger.error("lag start", e);
        }
        try {
            if (config.isLoadSoEnabled()) {
                getNetCollector().start();
            }
        } catch (Throwable e) {
            logger.error("net capture start", e);
        }
        running = true;
        scheduleUpload();
    }

    /** Arms the upload timer with the cycle from the config ("rcy"). */
    void scheduleUpload() {
        Handler handler = getHandler();
        if (handler != null && running) {
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, configExecutor.getConfigResult().getUploadCycleMs());
        }
    }

    /** Stops the collectors and the timer; the agent can't be restarted in this process. */
    public void shutdown() {
        shutdown = true;
        running = false;
        config.setForceUpload(false);
        Handler handler = getHandler();
        if (handler != null) {
            handler.removeMessages(3);
            handler.removeMessages(8);
        }
        deviceComponent.stop();
        anrWatcher.stop();
        crashCollector.uninstall();
        if (interactCollector != null) {
            interactCollector.stopCollecting();
        }
        if (webviewMonitor != null) {
            webviewMonitor.stopMonitor();
        }
        if (lagMonitor != null) {
            lagMonitor.stop();
        }
        if (netCollector != null) {
            netCollector.stop();
        }
        synchronized (AgentImpl.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    public boolean isRunning() {
        return running && !shutdown;
    }

    public boolean isShutdown() {
        return shutdown;
    }

    public void markActive() {
        lastActiveMs = SystemClock.uptimeMillis();
    }

    public long getLastActiveMs() {
        return lastActiveMs;
    }

    /** New data (e.g. a WebView error) arrived: snapshot it into the upload queue. */
    public void onDataCollected() {
        markActive();
        Handler handler = getHandler();
        if (handler != null && isRunning()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    uploadExecutor.addNewUploadData(false, false);
                }
            });
        }
    }

    /** Refreshes the device state before a request. */
    public void refreshState() {
        deviceComponent.refresh();
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return prefs.getHandler();
    }

    public AgentConfig getConfig() {
        return config;
    }

    public AgentConfig getAgentConfig() {
        return config;
    }

    public ConfigExecutor getConfigExecutor() {
        return configExecutor;
    }

    public UploadExecutor getUploadExecutor() {
        return uploadExecutor;
    }

    public CrashCollector getCrashCollector() {
        return crashCollector;
    }

    /** Crash reporter: the upload executor sends crashes with trigger type 5. */
    public UploadExecutor getReporter() {
        return uploadExecutor;
    }

    public DataCollector getDataCollector() {
        return dataCollector;
    }

    /** User-defined crashes are kept by the data collector. */
    public DataCollector getCustomCrashManager() {
        return dataCollector;
    }

    /** Custom events/pages are kept by the data collector. */
    public DataCollector getActionMonitor() {
        return dataCollector;
    }

    public synchronized InteractCollector getInteractCollector() {
        if (interactCollector == null) {
            interactCollector = new InteractCollector(this);
        }
        return interactCollector;
    }

    public synchronized WebviewMonitor getWebviewMonitor() {
        if (webviewMonitor == null) {
            webviewMonitor = new WebviewMonitor(this);
        }
        return webviewMonitor;
    }

    public synchronized FpsLagMonitor getLagCollector() {
        if (lagMonitor == null) {
            lagMonitor = new FpsLagMonitor(this);
        }
        return lagMonitor;
    }

    public synchronized NetCollector getNetCollector() {
        if (netCollector == null) {
            netCollector = new NetCollector();
        }
        return netCollector;
    }

    public AgentImpl getCollectors() {
        return this;
    }

    public ActivityCollector getActivityCollector() {
        return activityCollector;
    }

    // The device component (devicestate.NetworkUtils) answers for device info, state, network and traffic.
    public NetworkUtils getDeviceInfo() {
        return deviceComponent;
    }

    public NetworkUtils getStateCollector() {
        return deviceComponent;
    }

    public NetworkUtils getDeviceCollector() {
        return deviceComponent;
    }

    public NetworkUtils getNetworkUtils() {
        return deviceComponent;
    }

    public NetworkUtils getTrafficMonitor() {
        return deviceComponent;
    }
}
