/*
 * Reacts to writes in the watched directory: for a file whose full path contains "trace" it builds
 * a fresh AnrInfo and fills it through AnrTask under a 4000 ms TimeoutRunner. It then derives the
 * short cause name and hands a valid entry to the collector for reporting.
 */
package com.welvilio.anr;

import android.os.FileObserver;

import com.welvilio.agent.android.util.TimeoutRunner;
import com.welvilio.crash.CrashEntry;

final class TraceObserver extends FileObserver {
    final AnrWatcher owner;
    private final String dir;

    TraceObserver(AnrWatcher w, String path, int mask) {
        // The mask argument is not passed on; the superclass always gets 8.
        super(path, 8);
        owner = w;
        dir = path;
    }

    @Override
    public final void onEvent(int event, String path) {
        if (path == null) {
            return;
        }
        owner.eventName = null;
        owner.eventName = dir + path;
        if (owner.eventName.contains("trace")) {
            owner.logger.info("A ANR has been detected");
            try {
                owner.anrInfo = new AnrInfo();
                new TimeoutRunner(4000, new AnrTask(this)).run();
                owner.anrInfo.anrConfirmed = true;
                AnrInfo _anrInfo = owner.anrInfo;
                if (_anrInfo.causedBy != null) {
                    // A frame like "com.x.Foo.bar(Foo.java:12)" has no "at ", so the last piece is
                    // the whole line, and cutting at "(" gives "com.x.Foo.bar".
                    String[] temp1 = _anrInfo.causedBy.split("at ");
                    String[] temp2 = temp1[temp1.length - 1].split("\\(");
                    _anrInfo.causedByName = temp2[0];
                } else {
                    _anrInfo.causedByName = "";
                }
                if (owner.anrInfo.isInvalid()) {
                    owner.anrInfo = null;
                } else {
                    // Watching stops after the first valid entry, so later traces are ignored
                    // until start is called again.
                    owner.fileObserver.stopWatching();
                    if (owner.listener != null) {
                        owner.anrInfo.setExtraInfo(owner.listener.buildExtraInfo(owner.anrInfo));
                        owner.listener.addEntry((CrashEntry) owner.anrInfo);
                        owner.listener.controller.getReporter().report();
                    }
                }
            } catch (Throwable e) {
                owner.logger.error("", e);
            }
        }
    }
}
