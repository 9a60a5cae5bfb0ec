package com.welvilio.agent.android.util;

import com.welvilio.log.LogManager;

/**
 * Runs a task on its own thread and waits for it at most the given time.
 */
public final class TimeoutRunner {

    private final int timeoutMs;
    private final Task task;
    private volatile Object result;

    public TimeoutRunner(int timeoutMs, Task task) {
        this.timeoutMs = timeoutMs;
        this.task = task;
    }

    public final Object run() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = task.call();
                } catch (Throwable t) {
                    LogManager.getLogger().error("TimeoutRunner task failed", t);
                }
            }
        }, "BRSDK-TimeoutRunner");
        worker.setDaemon(true);
        worker.start();
        try {
            worker.join(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (worker.isAlive()) {
            LogManager.getLogger().warn("TimeoutRunner task did not finish in " + timeoutMs + "ms");
        }
        return result;
    }
}
