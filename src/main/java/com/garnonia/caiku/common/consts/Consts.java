/*
 * Holds global debug settings: the static initializer sets DEBUG from the compile-time constant
 * and sets the log level to Log.DEBUG.
 */
package com.garnonia.caiku.common.consts;

import android.util.Log;

/**
 * 公共配置类
 * 
 */
public class Consts {
    /**
     * 是否为Debug模式（开发环境配置，不允许修改）
     */
    public static final boolean CONFIG_PROPERTY_DEBUG = false;

    /**
     * 是否为Debug模式（非开发环境配置）
     */
    public static boolean DEBUG;

    /**
     * Debug登记（默认配置）
     */
    public static int DEBUG_LOG_LEVEL;

    static {
        DEBUG = CONFIG_PROPERTY_DEBUG;
        DEBUG_LOG_LEVEL = Log.DEBUG;
    }

}
