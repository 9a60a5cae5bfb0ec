/*
 * Runs commands through the subclass's work method, either synchronously on the calling thread or
 * asynchronously through a per-instance FIFO queue that one drain task empties on a thread pool
 * shared by every worker. invoke allows one synchronous call at a time per instance and throws if
 * a second overlaps. postInvoke enqueues a command and starts a drain when none is active. Both
 * paths share the instance monitor, which guards the running flags, the queue and the drain
 * reference. stop clears all of these and removes or interrupts pending work.
 */
package com.garnonia.caiku.common.worker;

import com.garnonia.caiku.common.data.entity.Command;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseWorker {

    /**
     * At most ten pending async commands per worker; a postInvoke beyond that waits for room.
     */
    private static final int ASYNC_QUEUE_CAPACITY = 10;
    /**
     * Milliseconds postInvoke waits for queue space before giving up and returning false.
     */
    private static final int ASYNC_QUEUE_TIMEOUT = 500;

    /**
     * Shared pool sizing: with two core threads busy, one more task waits in the queue, then
     * threads grow to four, so a sixth concurrent task is rejected.
     */
    private static int CORE_POOL_SIZE = 2;
    private static int POOL_QUEUE_CAPACITY = 1;
    private static int MAX_POOL_SIZE = 4;
    private static long KEEP_ALIVE_TIME = 1000;

    /**
     * Remembers the thread running it so stop can interrupt that thread; subclasses call
     * super.run() first so the thread is recorded.
     */
    private static class WorkerRunnable implements Runnable {

        private Thread mThread = null;
        private volatile boolean mStopped = false;

        @Override
        public void run() {
            mThread = Thread.currentThread();
        }

        public void stop() {
            mStopped = true;
            if (mThread != null) {
                // A task stopped before it ran has no recorded thread, so only the flag is set.
                mThread.interrupt();
                mThread = null;
            }
        }

        public boolean isStopped() {
            return mStopped;
        }
    }

    /**
     * Static, so the workers of every subclass compete for the same threads; AbortPolicy makes
     * execute throw RejectedExecutionException when the pool and its queue are full.
     */
    private static final ThreadPoolExecutor mThreadPoolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(POOL_QUEUE_CAPACITY), new ThreadPoolExecutor.AbortPolicy());

    private volatile boolean mSyncRunning = false;
    private volatile boolean mAsyncRunning = false;
    /**
     * Created on the first postInvoke of a burst and dropped when the drain finds it empty or stop
     * runs, so each burst gets a fresh queue.
     */
    private ArrayBlockingQueue<WorkerRunnable> mAsyncQueue = null;
    /**
     * The single drain task submitted for this worker, or null when none is active.
     */
    private volatile WorkerRunnable mAsyncQueueRunnable = null;
    private String mSubmitingCurrentUserId = null;

    public boolean isSyncStopped() {
        synchronized (this) {
            return !mSyncRunning;
        }
    }

    public boolean isAsyncStopped() {
        synchronized (this) {
            return !mAsyncRunning;
        }
    }

    public boolean isStopped() {
        synchronized (this) {
            return !mSyncRunning && !mAsyncRunning;
        }
    }

    /**
     * A drain not yet started is removed from the pool and a running one is interrupted; it exits
     * at its next check of mAsyncRunning. Queued tasks are only flagged, never run. A synchronous
     * work call already in progress is not interrupted.
     */
    public void stop() {
        synchronized (this) {
            mSyncRunning = false;
            mAsyncRunning = false;
            mSubmitingCurrentUserId = null;
            if (mAsyncQueueRunnable != null) {
                mThreadPoolExecutor.remove(mAsyncQueueRunnable);
                mAsyncQueueRunnable.stop();
                mAsyncQueueRunnable = null;
            }
            if (mAsyncQueue != null) {
                for (;;) {
                    WorkerRunnable runnable = mAsyncQueue.poll();
                    if (runnable == null) {
                        break;
                    }
                    runnable.stop();
                }
                mAsyncQueue = null;
            }
        }
    }

    /**
     * Runs work on the caller's thread with invokeInUI false; mSyncRunning is cleared in finally,
     * so an exception thrown by work still frees the worker.
     */
    public <T> T invoke(final Command command, final Object... params) {
        Object result;
        synchronized (this) {
            // Only one synchronous call per instance at a time; an overlapping call throws rather
            // than waits.
            if (mSyncRunning) {
                throw new IllegalStateException("Worker is running");
            }
            mSyncRunning = true;
            if (mSubmitingCurrentUserId == null) {
                mSubmitingCurrentUserId = null;
            }
        }
        try {
            result = work(command, false, params);
        } finally {
            synchronized (this) {
                mSyncRunning = false;
            }
        }
        return (T) result;
    }

    /**
     * Returns whether the command was accepted; false means the queue stayed full for the timeout,
     * the wait was interrupted, or the pool rejected a new drain.
     */
    public boolean postInvoke(final Command command, final Object... params) {
        synchronized (this) {
            WorkerRunnable runnable = new WorkerRunnable() {

                @Override
                public void run() {
                    super.run();
                    synchronized (BaseWorker.this) {
                        // Checked when the task runs, not when it is queued, so commands queued
                        // before stop are skipped.
                        if (!mAsyncRunning || isStopped()) {
                            return;
                        }
                    }
                    // Runs outside the monitor so other calls are not blocked while work executes;
                    // async work gets invokeInUI true.
                    work(command, true, params);
                }
            };
            if (mAsyncQueue == null) {
                mAsyncQueue = new ArrayBlockingQueue<>(ASYNC_QUEUE_CAPACITY);
            }
            boolean result = false;
            if (mAsyncRunning) {
                try {
                    // The wait happens while holding the monitor, so the drain cannot take entries
                    // meanwhile; with ten pending entries this returns false after about 500 ms.
                    result = mAsyncQueue.offer(runnable, ASYNC_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    return false;
                }
            } else {
                // No drain is active: the flag is set before enqueuing so the new drain's loop
                // sees it.
                mAsyncRunning = true;
                if (mSubmitingCurrentUserId == null) {
                    mSubmitingCurrentUserId = null;
                }
                try {
                    result = mAsyncQueue.offer(runnable, ASYNC_QUEUE_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!result) {
                    // Roll back so a later call starts a fresh drain.
                    mAsyncRunning = false;
                    return false;
                }
                WorkerRunnable asyncQueueRunnable = new WorkerRunnable() {

                    @Override
                    public void run() {
                        super.run();
                        // Polls under the monitor but runs each task outside it, one after another
                        // in FIFO order on this pool thread.
                        for (;;) {
                            WorkerRunnable runnable;
                            synchronized (BaseWorker.this) {
                                if (mAsyncRunning) {
                                    runnable = mAsyncQueue.poll();
                                    if (runnable == null) {
                                        // Clearing state in the same locked block as the empty
                                        // poll means a concurrent postInvoke either enqueues
                                        // before this check or sees mAsyncRunning false and starts
                                        // a new drain.
                                        mAsyncRunning = false;
                                        mAsyncQueue = null;
                                        mAsyncQueueRunnable = null;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            runnable.run();
                        }
                    }
                };
                try {
                    mAsyncQueueRunnable = asyncQueueRunnable;
                    mThreadPoolExecutor.execute(mAsyncQueueRunnable);
                } catch (RejectedExecutionException ignore) {
                    // Pool full: state is undone, the command just queued is dropped with the
                    // queue, and the method returns false.
                    mAsyncRunning = false;
                    mAsyncQueue = null;
                    mAsyncQueueRunnable = null;
                }
            }
            // True when the command is queued and a drain is active or was just started.
            return mAsyncRunning;
        }
    }

    protected String getSubmitingCurrentUserId() {
        synchronized (this) {
            return mSubmitingCurrentUserId;
        }
    }

    public abstract byte getType();

    public abstract BaseBuilder getBuilder(String version);

    public abstract BaseParser getParser(String version);

    public abstract BaseProcessor getProcessor(String version);

    /**
     * Called on the caller's thread from invoke with invokeInUI false, and on a pool thread from
     * postInvoke with true.
     */
    protected abstract <T> T work(Command command, boolean invokeInUI, final Object... params);
}
