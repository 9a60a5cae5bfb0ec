/*
 * Holds the state shared with TraceObserver (current entry, trace path, collector) and starts or
 * stops watching the system ANR directory.
 */
package com.welvilio.anr;

import android.os.FileObserver;

import com.welvilio.crash.CrashCollector;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

public final class AnrWatcher {
    AnrInfo anrInfo;
    FileObserver fileObserver;
    CrashCollector listener;
    String eventName;
    final Logger logger = LogManager.getLogger();

    public final void start() {
        logger.info("ANR started...");
        try {
            // Mask 8 is FileObserver's CLOSE_WRITE, so events fire when a file there is closed
            // after writing.
            fileObserver = new TraceObserver(this, "/data/anr/", 8);
            fileObserver.startWatching();
        } catch (Throwable e) {
            logger.info("anr start error :" + e.toString());
            // A null observer makes stop a no-op after a failed start.
            fileObserver = null;
        }
    }

    public final void setListener(CrashCollector listener) {
        this.listener = listener;
    }

    public final void stop() {
        logger.info("ANR stopped...");
        if (fileObserver != null) {
            logger.info("fileObserver.stopWatching()");
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }
}
