package com.valvabex.hybridframe.log;

/**
 * Second name of {@link com.valvabex.hybridframe.util.Analytics} (same class; callers may import either).
 */
public class Analytics extends com.valvabex.hybridframe.util.Analytics {
}
