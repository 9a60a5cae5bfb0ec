package com.welvilio.agent.android;

import android.content.Context;

import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.core.AgentConfig;
import com.welvilio.core.AgentImpl;
import com.welvilio.log.LogManager;

/**
 * Public entry of the APM agent:
 * {@code Welvilio.withApplicationToken(token).withConfigUrl(url).start(context)}.
 */
public final class Welvilio {

    /**
     * When set, replaces the config URL given to {@link #withConfigUrl(String)}
     * (points the agent at a local collector).
     */
    public static String configUrlOverride = null;

    private final AgentConfig config;

    private Welvilio(String token) {
        config = AgentConfig.getInstance();
        config.setAppToken(token);
    }

    public static Welvilio withApplicationToken(String token) {
        return new Welvilio(token);
    }

    public Welvilio withConfigUrl(String url) {
        config.setConfigUrl(configUrlOverride != null ? configUrlOverride : url);
        return this;
    }

    /**
     * Starts the agent once: the config request runs off the main thread, then the
     * collectors and the upload timer start.
     * @return false when the agent was already started or the context is missing
     */
    public boolean start(Context context) {
        if (context == null || AgentImpl.getInstance() != null) {
            return false;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ContextHolder.setContext(appContext);
        if (config.isLogEnabled()) {
            LogManager.setLogger(AgentConfig.androidLogger);
        }
        if (configUrlOverride != null) {
            config.setConfigUrl(configUrlOverride);
        }
        return AgentImpl.start(appContext, config);
    }
}
