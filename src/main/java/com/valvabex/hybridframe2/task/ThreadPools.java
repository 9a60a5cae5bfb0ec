/*
 * Shared executors for jobs. ioExecutor has one thread, so queue jobs run one at a time in
 * submission order; the scheduled pool has at least four threads, for example eight on an
 * eight-core device.
 */
package com.valvabex.hybridframe2.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池
 */
final class ThreadPools {

    static ExecutorService ioExecutor = Executors.newSingleThreadExecutor();

    static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(Math.max(Runtime.getRuntime()
            .availableProcessors(), 4));

    static Handler mainHandler = new Handler(Looper.getMainLooper());
}
