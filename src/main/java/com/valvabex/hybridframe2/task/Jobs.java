/*
 * Entry point that hands out a fresh, unconfigured job builder.
 */
package com.valvabex.hybridframe2.task;

/**
 * 对外工具类
 */
public final class Jobs {
    public static JobBuilder newJobBuilder() {
        return new JobBuilderImpl();
    }
}
