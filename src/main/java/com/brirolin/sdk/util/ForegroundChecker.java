package com.brirolin.sdk.util;

public class ForegroundChecker {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    private static ForegroundChecker instance = null;



}
