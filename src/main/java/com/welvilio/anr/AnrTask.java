/*
 * Runs the AnrInfo steps in dependency order: the trace read sets the package match that caused-by
 * parsing needs, then message polling.
 */
package com.welvilio.anr;

import com.welvilio.agent.android.util.Task;

final class AnrTask implements Task {

    private TraceObserver observer;

    AnrTask(TraceObserver traceObserver) {
        observer = traceObserver;
    }

    @Override
    public final Object call() {
        observer.owner.anrInfo.readTraceInfo(observer.owner.eventName);
        observer.owner.anrInfo.parseCausedBy();
        observer.owner.anrInfo.readAnrMessage();
        return null;
    }
}
