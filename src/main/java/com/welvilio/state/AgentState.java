package com.welvilio.state;

import com.welvilio.core.AgentImpl;

/**
 * Whether the app has been stopped (its last activity finished and stopped) during the running agent's life.
 * Set by ActivityStateReporter, read by the config loop so it gives up once the app is gone; an agent started
 * afterwards begins unstopped.
 */
public final class AgentState {
    private static volatile AgentImpl stoppedAgent;

    private AgentState() {
    }

    public static boolean isStopped() {
        AgentImpl agent = stoppedAgent;
        return agent != null && agent == AgentImpl.getInstance();
    }

    static void setStopped(boolean value) {
        stoppedAgent = value ? AgentImpl.getInstance() : null;
    }
}
