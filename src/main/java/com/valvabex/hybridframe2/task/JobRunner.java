/*
 * Runs a chain of tasks on a thread chosen by mode, feeding each task's return value into the
 * next. schedule picks the thread and an optional delay. run then executes tasks in insertion
 * order until the list is empty or a task cancels the queue. Unless canceled, the last result goes
 * to the callback task on the main thread, or else, when postResult is set and the result is
 * non-null, to the default EventBus.
 */
package com.valvabex.hybridframe2.task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务运行器
 */
final class JobRunner implements Runnable {
    List<Task2> jobs = new ArrayList<>();
    ThreadMode2 mode = ThreadMode2.main;
    Task2 next;
    boolean postResult = false;
    long delay;

    void addJob(Task2 job) {
        jobs.add(job);
    }

    void addFollowUp(Task2 job) {
        jobs.add(job);
    }

    void setCallback(Task2 next) {
        this.next = next;
    }

    /**
     * Delay is in milliseconds; zero or less runs as soon as possible. Delayed queue jobs wait on
     * the scheduled pool, then move to the single-thread executor so they still run one at a time.
     */
    void schedule() {
        if (delay > 0) {
            if (ThreadMode2.main.equals(mode)) {
                ThreadPools.mainHandler.postDelayed(this, delay);
            } else if (ThreadMode2.queue.equals(mode)) {
                ThreadPools.scheduledExecutor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        ThreadPools.ioExecutor.execute(JobRunner.this);
                    }
                }, delay, TimeUnit.MILLISECONDS);
            } else {
                ThreadPools.scheduledExecutor.schedule(this, delay, TimeUnit.MILLISECONDS);
            }
        } else {
            if (ThreadMode2.main.equals(mode)) {
                ThreadPools.mainHandler.post(this);
            } else if (ThreadMode2.queue.equals(mode)) {
                ThreadPools.ioExecutor.execute(this);
            } else {
                ThreadPools.scheduledExecutor.execute(this);
            }
        }
    }

    @Override
    public void run() {
        if (jobs != null) {
            boolean isCanceled = false;
            Object param = null;

            while (!jobs.isEmpty() && !isCanceled) {
                Task2 job = jobs.remove(0);
                // A null result makes the next task fall back to its own constructor argument.
                param = job.runWith(param);
                isCanceled = job.isCanceled();
            }

            if (!isCanceled) {
                if (next != null) {
                    ThreadPools.mainHandler.post(new ResultDelivery(next, param));
                } else if (param != null && postResult) {
                    EventBus.getDefault().post(param);
                }
            }
        }

        // Cleared so that a repeated run does nothing and the tasks can be collected.
        jobs = null;
        next = null;
    }
}
