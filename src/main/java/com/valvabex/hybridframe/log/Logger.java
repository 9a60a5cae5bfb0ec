package com.valvabex.hybridframe.log;

/**
 * Second name of {@link com.valvabex.hybridframe.util.Logger} (same class; callers may import either).
 */
public class Logger extends com.valvabex.hybridframe.util.Logger {
}
