/*
 * main uses the main looper, pool the scheduled pool, queue the single-thread executor.
 */
package com.valvabex.hybridframe2.task;

/**
 * 线程模式
 */
public enum ThreadMode2 {

    main,
    pool,
    queue
}
