/*
 * Gathers the details of an application-not-responding event into a crash entry. readTraceInfo
 * copies the first process block of a system trace file and marks the entry as belonging to this
 * app when its command line starts with the package name. parseCausedBy then takes the second line
 * of the main thread's captured stack, but only once that mark is set. readAnrMessage polls the
 * activity manager for a not-responding process, and isInvalid rejects the entry unless message,
 * cause, thread stack and trace are all non-empty.
 */
package com.welvilio.anr;

import android.app.ActivityManager;
import android.app.ActivityManager.ProcessErrorStateInfo;
import android.content.Context;
import android.text.TextUtils;

import com.welvilio.agent.android.util.AgentUtil;
import com.welvilio.agent.android.util.ContextHolder;
import com.welvilio.agent.android.util.ThreadUtil;
import com.welvilio.crash.CrashEntry;
import com.welvilio.log.LogManager;
import com.welvilio.log.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public final class AnrInfo extends CrashEntry {
    public String anrMessage;
    public String anrThreadInfo;
    /**
     * Set when a NOT_RESPONDING process is seen, and by TraceObserver after the task runs; the
     * poll loop in readAnrMessage stops once it is true.
     */
    public boolean anrConfirmed;
    public String causedByName;
    public String shortMessage;
    /**
     * True only when the trace's Cmd line starts with this app's package name; parseCausedBy reads
     * nothing without it.
     */
    private boolean isLegal;
    public String traceInfo;

    private final Logger logger = LogManager.getLogger();

    /**
     * Returns the main thread's frames, one per line, captured once and cached in anrThreadInfo so
     * later calls return the same text; the result is empty if no thread named main is found.
     */
    private String captureThreadInfo() {
        if (anrThreadInfo == null) {

            long startTime = System.currentTimeMillis();
            Map<Thread, StackTraceElement[]> allThreads = Thread.getAllStackTraces();
            StringBuilder sb = new StringBuilder();
            if (allThreads != null) {
                for (Map.Entry<Thread, StackTraceElement[]> entry : allThreads.entrySet()) {
                    // Give up searching for the main thread after 4.5 seconds
                    if (System.currentTimeMillis() - startTime > 4500) {
                        LogManager.getLogger().info("Thread break ");
                        break;
                    }
                    StackTraceElement[] stackTraceElements = entry.getValue();
                    if (stackTraceElements != null) {
                        String threadName = entry.getKey().getName();
                        if (!TextUtils.isEmpty(threadName) && "main".equals(threadName)) {
                            for (StackTraceElement stackTraceElement : stackTraceElements) {
                                sb.append(stackTraceElement + "\n");
                            }
                            break;
                        }
                    }
                }
            }

            anrThreadInfo = sb.toString();
        }
        return anrThreadInfo;
    }

    final void readTraceInfo(String anrfilePath) {
        if (anrfilePath != null) {
            BufferedReader bufferedReader = null;
            try {
                File anrFile = new File(anrfilePath);
                StringBuilder sb4Sting = new StringBuilder();
                // Matches a section header such as "----- pid 1234 at ... -----"; a second header
                // ends the read, so only the first process block is kept.
                Pattern startLog = Pattern.compile("^-{5} pid \\d+ at .* -{5}$");
                int changedLogsNums = 0;
                bufferedReader = new BufferedReader(new FileReader(anrFile));
                while (true) {
                    boolean isfindstartLog = false;
                    String line = bufferedReader.readLine();
                    // A null line ends the read only after something was collected; on an empty
                    // file the null reads go on until the line counter stops the loop.
                    if (line == null && sb4Sting.toString().length() != 0) {
                        break;
                    }
                    // Caps the read at 2999 lines, with null reads counted too.
                    if (++changedLogsNums >= 3000) {
                        break;
                    }

                    if (line != null && startLog != null) {
                        isfindstartLog = startLog.matcher(line).matches();
                    }
                    if (isfindstartLog && sb4Sting.toString().length() != 0) {
                        break;
                    }

                    if (line != null && line.startsWith("Cmd line:")) {
                        String packageName = ContextHolder.getContext().getPackageName();
                        // Offset 10 skips the "Cmd line: " prefix, leaving the process name to
                        // compare with the package name.
                        String cmdLine = line.substring(10);
                        if (cmdLine.startsWith(packageName)) {
                            isLegal = true;
                            LogManager.getLogger().info("isLegal ==  " + isLegal);
                        }
                    }

                    if (line != null) {
                        sb4Sting.append(line);
                        sb4Sting.append('\n');
                    }
                }
                traceInfo = sb4Sting.toString();

            } catch (Exception e) {
                // A failed read still leaves traceInfo non-empty, so isInvalid does not reject the
                // entry on this field.
                traceInfo = e.toString();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                }

            }
        }
    }

    /**
     * Checks the fields in order and logs the first empty one; causedBy is inherited from
     * CrashEntry.
     */
    public final boolean isInvalid() {
        if (AgentUtil.isEmpty((CharSequence) anrMessage)) {
            logger.info("mAnrMessage isInvalid");
            return true;
        }
        if (AgentUtil.isEmpty((CharSequence) causedBy)) {
            logger.info("mCausedBy isInvalid");
            return true;
        }
        if (AgentUtil.isEmpty((CharSequence) anrThreadInfo)) {
            logger.info("mAnrThreadInfo isInvalid");
            return true;
        }
        if (AgentUtil.isEmpty((CharSequence) traceInfo)) {
            logger.info("mAnrTraceInfo isInvalid");
            return true;
        }

        return false;
    }

    final void readAnrMessage() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) ContextHolder.getContext().getSystemService(Context.ACTIVITY_SERVICE);
            ProcessErrorStateInfo anrInfo = null;
            // Poll until a not-responding process shows up or anrConfirmed is set
            while (true) {
                List<ProcessErrorStateInfo> aninfos = am.getProcessesInErrorState();
                if (aninfos != null) {
                    for (ProcessErrorStateInfo tempanrInfo : aninfos) {
                        if (tempanrInfo != null) {
                            // Takes the first NOT_RESPONDING entry from any process; the pid check
                            // below decides whether its messages are used.
                            if (tempanrInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING) {
                                anrInfo = tempanrInfo;
                                anrConfirmed = true;
                                break;
                            }
                        }
                    }
                }
                if (anrInfo != null) {
                    break;
                }
                // Waits 100 ms between polls; anrConfirmed being set elsewhere also ends the loop.
                ThreadUtil.sleep(100);
                if (anrConfirmed) {
                    break;
                }
            }
            // Messages are kept only when the not-responding process is this one.
            if (anrInfo != null && anrInfo.pid == pid) {
                shortMessage = anrInfo.shortMsg;
                anrMessage = anrInfo.longMsg;
            }

        } catch (Exception e) {
            logger.errorMessage("get ANR message from ProcessErrorStateInfo exception:" + e);
        }
    }

    final void parseCausedBy() {
        if (captureThreadInfo() == null) {
            return;
        }
        // The second call returns the cached anrThreadInfo, so it reads the same text the null
        // check saw.
        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(captureThreadInfo().getBytes(Charset.forName("utf8"))), Charset.forName("utf8")));
        try {
            if (isLegal) {
                // The first frame is read and dropped; causedBy becomes the second frame, or null
                // if the stack has a single line.
                if (reader.readLine() != null) {
                    causedBy = reader.readLine();
                }
            }
        } catch (IOException e) {
            logger.errorMessage("parsing ANR caused by exception:" + e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
