/*
 * Base for agent features: keeps the owning AgentImpl, a logger and an initialized flag, and
 * returns the shared AgentConfig singleton from getConfig.
 */
package com.welvilio.core;

import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

public abstract class BaseComponent
{
    public boolean initialized;
    public Logger logger;
    public AgentImpl agentContext;

    public BaseComponent(AgentImpl agent)
    {
        logger = null;
        agentContext = agent;
        logger = LogManager.getLogger();
    }

    public AgentConfig getConfig()
    {
        return AgentConfig.getInstance();
    }
}
