package com.welvilio.agent.android;

/**
 * SDK version information (also sent as "sv" in the request header).
 */
public final class Agent {

    private static final String AGENT_VERSION = "3.2.0";
    private static final String CLASS_REWRITER_VERSION = "3.2.0";

    private Agent() {
    }

    public static String getAgentVersion() {
        return AGENT_VERSION;
    }

    public static String getClassRewriterVersion() {
        return CLASS_REWRITER_VERSION;
    }
}
