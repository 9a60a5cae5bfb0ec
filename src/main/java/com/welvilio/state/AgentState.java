package com.welvilio.state;

/**
 * Whether the app has been stopped (its last activity finished and stopped). Set by ActivityStateReporter,
 * read by the config loop so it gives up once the app is gone.
 */
public final class AgentState {
    private static volatile boolean stopped = false;

    private AgentState() {
    }

    public static boolean isStopped() {
        return stopped;
    }

    static void setStopped(boolean value) {
        stopped = value;
    }
}
