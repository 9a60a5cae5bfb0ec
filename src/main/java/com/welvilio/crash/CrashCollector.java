package com.welvilio.crash;

import android.os.Looper;

import com.welvilio.activity.ActivityTrail;
import com.welvilio.agent.android.Agent;
import com.welvilio.agent.android.comm.data.ANRLogBean;
import com.welvilio.agent.android.comm.data.CrashLogBean;
import com.welvilio.agent.android.util.DataUtils;
import com.welvilio.anr.AnrInfo;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.BaseComponent;
import com.welvilio.devicestate.NetworkUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.UUID;

/**
 * Java crash capture: the default uncaught-exception handler turns a crash into a CrashLogBean, stores it
 * through CrashManager and reports it at once (upload type 5), then hands the crash on.
 * Also the listener of AnrWatcher.
 */
public final class CrashCollector extends BaseComponent implements Thread.UncaughtExceptionHandler {

    /** the agent whose reporter uploads crashes */
    public AgentImpl controller;
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    public CrashCollector(AgentImpl agent) {
        super(agent);
        controller = agent;
    }

    public synchronized void install() {
        if (!installed) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
            installed = true;
            logger.info("Crash started...");
        }
    }

    public synchronized void uninstall() {
        if (installed) {
            if (Thread.getDefaultUncaughtExceptionHandler() == this) {
                Thread.setDefaultUncaughtExceptionHandler(previous);
            }
            installed = false;
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            CrashEntry entry = new CrashEntry();
            entry.causedBy = rootCause(error).toString();
            entry.setBean(buildCrashLog(thread, error));
            if (addEntry(entry) && controller != null && controller.isRunning()) {
                reportAndWait();
            }
        } catch (Throwable e) {
            logger.error("BRSDK-CS", e);
        } finally {
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }

    /** Stores the crash; false when it is a repeat within five minutes. */
    public boolean addEntry(CrashEntry entry) {
        return CrashManager.getInstance().saveCrash(entry);
    }

    /** The crash report of an ANR: main-thread stack, trace file and the system's ANR message. */
    public CrashLogBean buildExtraInfo(AnrInfo anr) {
        CrashLogBean bean = newBean(Looper.getMainLooper().getThread());
        ANRLogBean anrLog = new ANRLogBean();
        anrLog.mAnrThread = anr.anrThreadInfo;
        anrLog.mCausedBy = anr.causedBy;
        anrLog.mAnrTrace = anr.traceInfo;
        anrLog.mAnrMessage = anr.anrMessage;
        anrLog.mAnrType = anr.shortMessage;
        anrLog.mAnrPart = anr.causedByName;
        bean.mAnrLog = anrLog;
        bean.mErrorName = "ANR";
        bean.mCausedBy = anr.causedBy;
        bean.mErrorDump = anr.anrThreadInfo;
        return bean;
    }

    /** Network is done off the crashing thread (it may be the main one), waiting at most the HTTP timeout. */
    private void reportAndWait() throws InterruptedException {
        Thread reporter = new Thread(new Runnable() {
            @Override
            public void run() {
                controller.getReporter().report();
            }
        }, "BRSDK-CrashReport");
        reporter.start();
        reporter.join(AgentConfig.getInstance().getHttpTimeoutMs() + 1000L);
    }

    private CrashLogBean buildCrashLog(Thread thread, Throwable error) {
        CrashLogBean bean = newBean(thread);
        Throwable cause = rootCause(error);
        StringWriter dump = new StringWriter();
        error.printStackTrace(new PrintWriter(dump));
        bean.mErrorDump = dump.toString();
        bean.mErrorName = cause.getClass().getName();
        bean.mCausedBy = "Caused by: " + cause.toString();
        return bean;
    }

    private CrashLogBean newBean(Thread thread) {
        CrashLogBean bean = new CrashLogBean();
        bean.mCrashTime = System.currentTimeMillis() * 1000L;
        bean.mCrashId = UUID.randomUUID().toString();
        bean.mThreadId = thread.getId();
        bean.mThreadName = thread.getName();
        String trail = ActivityTrail.getTrail(AgentConfig.getUptimeUs());
        String traces = CrashTraceManager.getInstance().joined();
        bean.mCrashTrail = traces.length() == 0 ? trail : (trail.length() == 0 ? traces : trail + ";" + traces);
        bean.mSdkVersion = Agent.getAgentVersion();
        bean.mLastAppVersion = AgentImpl.getLastAppVersion();
        NetworkUtils device = AgentImpl.getDeviceManager();
        if (device != null) {
            bean.mDeviceStateInfo = device.getDeviceStateInfo();
            bean.mAppVersion = device.buildDeviceInfo().mAppVersion;
            bean.mAccessMode = device.getAccessMode();
        }
        if (AgentConfig.getInstance().isSystemLogcatEnabled()) {
            bean.mLogcatInfo = DataUtils.readLogcat(1000);
        }
        return bean;
    }

    private static Throwable rootCause(Throwable error) {
        Throwable cause = error;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        return cause;
    }
}
