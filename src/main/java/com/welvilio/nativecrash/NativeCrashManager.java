package com.welvilio.nativecrash;

import com.welvilio.agent.android.Agent;
import com.welvilio.core.AgentImpl;
import com.welvilio.crash.CrashManager;
import com.welvilio.crash.CrashTraceManager;
import com.welvilio.devicestate.NetworkUtils;
import com.welvilio.log.LogManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Native crashes reported by the native library (through NativeCrashJniUtil.throwNativeCrash): stored
 * with CrashManager.saveNativeCrash in the crash store's map form; the process is going down, so they
 * travel with the next start's config request ("cr.ci").
 */
public final class NativeCrashManager {

    private static final NativeCrashManager INSTANCE = new NativeCrashManager();

    private NativeCrashManager() {
    }

    public static NativeCrashManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param crashType the native signal/description given by the native side
     * @return whether the crash was stored (false for a repeat within five minutes)
     */
    public boolean report(String crashType) {
        String type = crashType == null ? "native crash" : crashType;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("st", System.currentTimeMillis() * 1000L);
        map.put("en", type);
        map.put("cb", "Caused by: " + type);
        map.put("ed", type + "\n" + CrashTraceManager.getInstance().joined());
        map.put("cg", UUID.randomUUID().toString());
        map.put("sv", Agent.getAgentVersion());
        NetworkUtils device = AgentImpl.getDeviceManager();
        map.put("av", device == null ? "" : String.valueOf(device.buildDeviceInfo().mAppVersion));
        boolean saved = CrashManager.getInstance().saveNativeCrash(map);
        LogManager.getLogger().info("native crash " + type + " saved: " + saved);
        return saved;
    }
}
