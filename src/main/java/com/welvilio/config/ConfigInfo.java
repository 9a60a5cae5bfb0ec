package com.welvilio.config;

import android.content.Context;

import com.welvilio.activity.ActivityTracker;
import com.welvilio.agent.android.comm.transfer.ConfigResponseBean;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentPrefs;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.util.List;

/**
 * The collector's answer to the config request, applied to the agent's settings.
 * <p>"fc" (module switches) is a list of 0/1 in this order: crash, interact, webview, ANR, net, lag,
 * session, activity, action-activity; they are kept in the "configuration" prefs read by
 * {@code AgentConfig.loadPreferences()}.
 */
public final class ConfigInfo {

    static final String[] MODULE_PREFS = {"configResponseCrash", "configResponseInteract", "configResponseWebView",
            "configResponseANR", "configResponseNet", "configResponseLag", "configResponseSession",
            "configResponseActivity", "configResponseActionActivity"};

    private static final long DEFAULT_UPLOAD_CYCLE_MS = 60000L;

    private final ConfigExecutor executor;
    private final Logger logger = LogManager.getLogger();
    private ConfigResponseBean response;

    public ConfigInfo(ConfigExecutor executor) {
        this.executor = executor;
    }

    /**
     * @param bean the "cr" part of the response
     * @param reuse true when re-applying a kept response (servers are not resolved again)
     */
    public final void applyResponse(ConfigResponseBean bean, boolean reuse) {
        if (bean == null) {
            return;
        }
        response = bean;
        logger.info(bean.toString());
        AgentConfig config = AgentConfig.getInstance();
        if (bean.mModulesControl != null && bean.mModulesControl.size() >= MODULE_PREFS.length) {
            for (int i = 0; i < MODULE_PREFS.length; i++) {
                AgentPrefs.putBoolean(MODULE_PREFS[i], isOn(bean.mModulesControl.get(i)));
            }
            List fc = bean.mModulesControl;
            config.setCrashEnabled(isOn(fc.get(0)));
            config.setInteractEnabled(isOn(fc.get(1)));
            config.setWebViewEnabled(isOn(fc.get(2)));
            config.setAnrEnabled(isOn(fc.get(3)));
            config.setLoadSoEnabled(isOn(fc.get(4)));
            config.setLagEnabled(isOn(fc.get(5)));
            config.setSessionEnabled(isOn(fc.get(6)));
            config.setActivityEnabled(isOn(fc.get(7)));
            config.setActionActivityEnabled(isOn(fc.get(8)));
        }
        config.setSystemLogcatEnabled(bean.mSystemLogcat);
        if (bean.mInteractThresholdTimeMs > 0) {
            config.setMethodThreshold(bean.mInteractThresholdTimeMs * 1000L);
        }
        if (bean.mDataSaveThresholdMb > 0) {
            config.setMaxCacheSizeKb(bean.mDataSaveThresholdMb * 1024);
        }
        Context context = executor.getAgentContext() == null ? null : executor.getAgentContext().getContext();
        if (context != null && bean.mCrashSaveTimeoutHour > 0) {
            ActivityTracker.putIntPref(context, "CrashKeepTime", "crashKeepTime", bean.mCrashSaveTimeoutHour * 3600);
        }
        if (!reuse) {
            if (bean.mDataServerAddress != null && bean.mDataServerAddress.length() > 0) {
                config.setUploadUrl(bean.mDataServerAddress);
                config.resolveServers(bean.mDataServerAddress, 1, true);
            }
            if (bean.mPingAddress != null && bean.mPingAddress.length() > 0) {
                config.resolveServers(bean.mPingAddress, 2, true);
            }
        }
    }

    private static boolean isOn(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return Boolean.TRUE.equals(value) || "1".equals(value) || "true".equals(value);
    }

    /** Whether a response has been applied. */
    public final boolean isReady() {
        return response != null;
    }

    public final int getStatusCode() {
        return response == null ? -1 : response.mResponseCode;
    }

    public final long getMonitorTimeMs() {
        return response == null ? 0L : response.mMonitorTime;
    }

    public final long getMonitorTime() {
        return getMonitorTimeMs();
    }

    public final String getStatmainId() {
        return response == null || response.mStatmainId == null ? "" : response.mStatmainId;
    }

    /** Tracing wanted by the collector ("nt"). */
    public final boolean isMonitorEnabled() {
        return response != null && response.mNeedTrace;
    }

    /** Data merging switch ("ndm"). */
    public final boolean isSwitchEnabled() {
        return response != null && response.mOpenDataMerge;
    }

    /** Upload period from "rcy" (first entry, seconds). */
    public final long getUploadCycleMs() {
        if (response != null && response.mDataBackCycleSec != null && response.mDataBackCycleSec.length > 0
                && response.mDataBackCycleSec[0] > 0) {
            return response.mDataBackCycleSec[0] * 1000L;
        }
        return DEFAULT_UPLOAD_CYCLE_MS;
    }

    public final String getIpAddressUrl() {
        return response == null ? null : response.mGetIpAddress;
    }
}
