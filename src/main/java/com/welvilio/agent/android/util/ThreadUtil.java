package com.welvilio.agent.android.util;

public final class ThreadUtil {

    private ThreadUtil() {
    }

    public static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
