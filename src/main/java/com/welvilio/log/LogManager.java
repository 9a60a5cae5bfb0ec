/*
 * Shares one static DelegatingLogger; setLogger swaps its target, which loggers already handed out
 * also follow.
 */
package com.welvilio.log;

public final class LogManager {
    private static DelegatingLogger logger = new DelegatingLogger();

    public static Logger getLogger() {
        return logger;
    }

    public static void setLogger(Logger setLogger) {
        logger.setDelegate(setLogger);
    }
}
