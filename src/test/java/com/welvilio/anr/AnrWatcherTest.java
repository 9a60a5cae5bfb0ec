package com.welvilio.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;

import com.welvilio.agent.android.util.ContextHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.io.File;
import java.io.FileWriter;
import java.util.Collections;
import java.util.List;

/** A write to the traces file, with the system reporting this app not responding, becomes an ANR entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AnrWatcherTest.NotRespondingActivityManager.class)
public class AnrWatcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private AnrWatcher writeTraces(String cmdLine) throws Exception {
        File dir = tmp.newFolder();
        FileWriter out = new FileWriter(new File(dir, "traces.txt"));
        out.write("----- pid 4242 at 2024-05-01 10:00:00 -----\nCmd line: " + cmdLine
                + "\n\"main\" prio=5 tid=1 Blocked\n  at com.example.Slow.run(Slow.java:12)\n----- end 4242 -----\n\n"
                + "----- pid 77 at 2024-05-01 10:00:01 -----\nCmd line: com.other.app\n----- end 77 -----\n");
        out.close();
        AnrWatcher watcher = new AnrWatcher();
        watcher.fileObserver = new TraceObserver(watcher, dir.getPath() + "/", 8);
        watcher.fileObserver.onEvent(8, "traces.txt");
        return watcher;
    }

    @Test
    public void tracesWriteIsParsedIntoAnrInfo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContextHolder.setContext(context);

        AnrInfo anr = writeTraces(context.getPackageName()).anrInfo;

        assertNotNull(anr);
        assertEquals("Input dispatching timed out", anr.anrMessage);
        assertTrue(anr.traceInfo, anr.traceInfo.contains("com.example.Slow.run"));
        assertFalse(anr.traceInfo, anr.traceInfo.contains("com.other.app"));
        assertTrue(anr.causedByName, anr.causedByName.length() > 0 && !anr.causedByName.contains("("));
    }

    @Test
    public void anotherProcessTracesAreNotThisAppsAnr() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        assertNull(writeTraces("com.other.app").anrInfo);
    }

    /** The system's view of the process: this app is not responding. */
    @Implements(ActivityManager.class)
    public static class NotRespondingActivityManager extends ShadowActivityManager {
        @Implementation
        protected List<ProcessErrorStateInfo> getProcessesInErrorState() {
            ProcessErrorStateInfo info = new ProcessErrorStateInfo();
            info.condition = ProcessErrorStateInfo.NOT_RESPONDING;
            info.pid = android.os.Process.myPid();
            info.shortMsg = "ANR";
            info.longMsg = "Input dispatching timed out";
            return Collections.singletonList(info);
        }
    }
}
