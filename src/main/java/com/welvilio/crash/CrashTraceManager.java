package com.welvilio.crash;

import com.welvilio.core.AgentConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Custom trace lines (from JS and native code) kept, newest last, to go with the next crash report.
 */
public final class CrashTraceManager {

    private static final int MAX_TRACES = 30;
    private static final CrashTraceManager INSTANCE = new CrashTraceManager();

    private final LinkedList<String> traces = new LinkedList<String>();

    private CrashTraceManager() {
    }

    public static CrashTraceManager getInstance() {
        return INSTANCE;
    }

    public void addTrace(String trace) {
        if (trace == null || trace.length() == 0) {
            return;
        }
        synchronized (traces) {
            traces.addLast(AgentConfig.getUptimeUs() + "@" + trace);
            while (traces.size() > MAX_TRACES) {
                traces.removeFirst();
            }
        }
    }

    public List<String> getTraces() {
        synchronized (traces) {
            return new ArrayList<String>(traces);
        }
    }

    /** The traces joined by ";", as they go into a crash's trail. */
    public String joined() {
        StringBuilder sb = new StringBuilder();
        for (String trace : getTraces()) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(trace);
        }
        return sb.toString();
    }
}
