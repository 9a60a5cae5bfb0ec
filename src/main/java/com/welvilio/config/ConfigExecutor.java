/*
 * Fetches remote configuration for the agent and reduces the outcome to a status code.
 * executeConfig sends one request built from device and network state, the stored exit time and
 * pending crash reports, and merges any response into the shared ConfigInfo held in configResult.
 * Status 14 hands control to fetchConfigWithRetry, which repeats the request as a status request;
 * no response hands control to retryConfigRequest, which retries after one-minute sleeps. These
 * two retry methods call each other, and each returns -1 once the agent is stopped or shut down.
 */
package com.welvilio.config;

import com.welvilio.agent.android.comm.transfer.ConfigRequestBean;
import com.welvilio.agent.android.comm.transfer.ConfigResponseBean;
import com.welvilio.agent.android.comm.transfer.SDKResponseBean;
import com.welvilio.agent.android.util.ThreadUtil;
import com.welvilio.core.AgentImpl;
import com.welvilio.core.AgentPrefs;
import com.welvilio.crash.CrashEntry;
import com.welvilio.crash.CrashManager;
import com.welvilio.log.Logger;
import com.welvilio.log.LogManager;
import com.welvilio.net.ConfigSender;
import com.welvilio.state.AgentState;

import java.util.ArrayList;
import java.util.List;

public final class ConfigExecutor
{
    /** 发送请求返回结果 */
    private ConfigInfo configResult = null;
    /**
     * Source of state collectors, crash managers and the shutdown flag; the retry loops test it
     * for null before each attempt.
     */
    private AgentImpl agentContext;
    private Logger logger = null;

    /** 请求失败时最大重试次数 */
    private int maxRetryAttempts;
    /** 最大状态码重复次数 */
    private int maxStatusRetries;

    /** 网络请求类实例 */
    private ConfigSender configSender;

    public ConfigExecutor(AgentImpl agent)
    {
        logger = null;
        // Defaults: up to five retries after missing responses and up to three repeated status
        // requests.
        maxRetryAttempts = 5;
        maxStatusRetries = 3;
        configResult = null;
        configSender = null;
        agentContext = agent;
        logger = LogManager.getLogger();
        // Created after the other fields are set, since the sender receives this executor.
        configSender = new ConfigSender(this);
    }

    /**
     * 生成ConfigRequest请求
     * @param isRetry 是否为重试请求
     * @param isStatusReq 是否为状态码请求
     * @param reserved 未使用
     * @return ConfigInfo, 无响应时为null
     */
    private ConfigInfo requestConfig(boolean isRetry, boolean isStatusReq, boolean reserved)
    {
        ConfigInfo cfg = null;
        ConfigSender sender = configSender;
        logger.info("****************************************************************************");
        logger.info("************************* print ConfigRequest info *************************");
        logger.info("****************************************************************************");
        ConfigRequestBean request = new ConfigRequestBean();
        request.mDeviceStateInfo = agentContext.getStateCollector().getDeviceStateInfo();
        request.mNetStateInfo = agentContext.getStateCollector().getNetStateInfo();
        request.mIsRetry = isRetry;
        // A stored value of 0 is taken as no recorded exit, so mLastExitTime stays unset.
        long exitTime = AgentPrefs.getLong("exitTime");
        if (exitTime != 0L)
        {
            request.mLastExitTime = exitTime;
        }
        agentContext.refreshState();
        // Each CrashEntry is reduced to its log text, so two stored crashes give a list of two
        // logs; an empty or null result leaves mCrashLog unset.
        List crashEntries = CrashManager.getInstance().loadCrashes();
        List crashLogs;
        if (crashEntries != null && crashEntries.size() > 0)
        {
            crashLogs = new ArrayList<>();
            for (int i = 0; i < crashEntries.size(); i++)
            {
                crashLogs.add(((CrashEntry) crashEntries.get(i)).getCrashLog());
            }
        }
        else
        {
            crashLogs = null;
        }
        if (crashLogs != null && crashLogs.size() > 0)
        {
            request.mCrashLog = crashLogs;
        }
        List customCrashes = agentContext.getCustomCrashManager().collectCrashes();
        if (customCrashes != null && customCrashes.size() > 0)
        {
            request.mCustomCrash = customCrashes;
        }
        // isStatusReq is passed through to the sender; a null response means no configuration
        // arrived.
        SDKResponseBean response = sender.sendConfigRequest(request, isStatusReq);
        if (response != null)
        {
            ConfigResponseBean configResponse = response.mConfigResponse;
            // The response is applied to the existing ConfigInfo, created on demand, so it is
            // updated in place.
            getConfigResult().applyResponse(configResponse, false);
            cfg = getConfigResult();
        }
        // Callers store this in configResult, so a null result also discards the previously held
        // ConfigInfo.
        return cfg;
    }

    /**
     * 请求Status状态码,并记录
     * @return 状态码
     */
    private int fetchConfigWithRetry()
    {
        // If every reply keeps status 14, the loop ends after maxStatusRetries requests and 14 is
        // returned.
        for(int i = 0; i < maxStatusRetries; i++)
        {
            if (AgentState.isStopped() || agentContext == null || agentContext.isShutdown())
                return -1;
            configResult = requestConfig(false, true, false);
            if (configResult == null)
            {
                // After a one-minute wait the missing response is handled by retryConfigRequest,
                // and its code becomes this method's result.
                ThreadUtil.sleep(60000);
                return retryConfigRequest(); // 返回重复请求的结果
            }
            if (configResult.getStatusCode() != 14)
                break;
        }
        return configResult != null ? configResult.getStatusCode() : -1;
    }

    /**
     * 重复ConfigRequest网络请求
     * @return 重复结果
     */
    private int retryConfigRequest()
    {
        // With five missing responses in a row this sleeps five minutes in total and then returns
        // -1.
        for (int i = 0; i < maxRetryAttempts; i++)
        {
            if (AgentState.isStopped() || agentContext == null || agentContext.isShutdown())
                return -1;
            configResult = requestConfig(true, false, false);
            if (configResult == null)
                ThreadUtil.sleep(60000);
            else 
            if (configResult.getStatusCode() == 14)
                return fetchConfigWithRetry();
            else
                return configResult.getStatusCode();
        }
        return -1;
    }

    /**
     * 向网络请求config配置:当为null时，重复请求，</br>
     * 如果仍为null，返回结果-1, 如果不为null，判断</br>
     * statusCode是否为14, 为14时，则重复请求Status,最多</br>
     * 不超过3次，不为14 时，返回请求的statusCode结果。
     * @return 状态码
     */
    public final int executeConfig()
    {
        configResult = requestConfig(false, false, false);
        if(configResult != null)
        {
            if(configResult.getStatusCode() == 14)
                return fetchConfigWithRetry();
            else
                return configResult.getStatusCode();
        }
        // No response on the first try goes straight to the retry loop, without an initial wait.
        return retryConfigRequest();
    }

    public final ConfigInfo getConfigResult()
    {
        // Lazy creation lets the accessors below call ConfigInfo without a null check.
        if (configResult == null)
            configResult = new ConfigInfo(this);
        return configResult;
    }

    public final AgentImpl getAgentContext()
    {
        return agentContext;
    }

    /**
     * 获取服务器端监测时间
     * @return 监测时间, 出错时为0
     */
    public final long getMonitorTimeMs()
    {
        // Any exception thrown while reading the monitor time is logged, and 0 is returned
        // instead.
        try
        { 
            return getConfigResult().getMonitorTimeMs();
        }
        catch(Exception exception)
        {
            logger.error("ConfigExecutor getMonitorTimeMs Exception:", exception);
        }
    	return 0L;
    }

    /**
     * 检测SDK是否开启
     * @return 是否开启
     */
    public final boolean isMonitorEnabled()
    {
        return getConfigResult().isMonitorEnabled();
    }

    /**
     * 检测是否开启switch
     * @return 是否开启
     */
    public final boolean isSwitchEnabled()
    {
        return getConfigResult().isSwitchEnabled();
    }

    /** Whether the collector's config has been received and applied */
    public final boolean isReady()
    {
        // Unlike the other accessors, this never creates a ConfigInfo; it reports false while none
        // is held.
        return configResult != null && configResult.isReady();
    }

    public final ConfigSender getConfigSender()
    {
        return configSender;
    }
}
