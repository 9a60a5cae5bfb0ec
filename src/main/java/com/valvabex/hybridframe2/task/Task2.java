/*
 * A unit of work whose execute maps an input to a result; JobRunner calls runWith and then checks
 * isCanceled after each task. Calling cancelQueue inside execute stops the remaining tasks and the
 * result delivery.
 */
package com.valvabex.hybridframe2.task;

import android.util.Log;

/**
 * 任务类
 */
public abstract class Task2<Params, Result> {
    private boolean canceled;
    private Params params;

    /**
     * Only the first argument is kept; any further ones are ignored.
     */
    public Task2(Params... args) {

        if (args != null && args.length > 0) {
            params = args[0];
        }
    }

    public final void cancelQueue() {
        canceled = true;
    }

    public final boolean isCanceled() {
        return canceled;
    }

    /**
     * A non-null previous result takes precedence over the stored argument, which is then
     * discarded with an error log.
     */
    final Result runWith(Params lastResult) {
        Result result;
        if (lastResult != null) {

            if (params != null) {
                Log.e("TaskDispatcher", "you should use JobInfo() to create follow up jobs, discard params " + params);
            }

            result = execute(lastResult);
        } else {
            result = execute(params);
        }

        return result;
    }

    public abstract Result execute(Params params);
}
