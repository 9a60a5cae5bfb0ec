/*
 * Entry points for native code: one adds a crash trace entry, the other passes a crash type on for
 * native crash reporting.
 */
package com.welvilio.net.format;

import com.welvilio.crash.CrashTraceManager;
import com.welvilio.nativecrash.NativeCrashManager;

/**
 * <p>
 * <b>【描述】：</b>供native层调用的JNI工具类
 * 
 */
public class NativeCrashJniUtil {

    /**
     * native层调用,添加CrashTrace信息
     */
    public void addCrashTrace(String function, String params) {
        // For example, "open" and "a=1" give "open@a=1(自定义)".
        String trace = function + "@" + params + "(自定义)";

        CrashTraceManager.getInstance().addTrace(trace);
    }

    /**
     * native层调用，触发native crash
     */
    public void throwNativeCrash(String crashType) {
        NativeCrashManager.getInstance().report(crashType);
    }
}
