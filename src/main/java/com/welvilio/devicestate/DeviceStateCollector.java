package com.welvilio.devicestate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;

import com.welvilio.agent.android.util.ContextHolder;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * The device's changing state ("ds"): member id and custom key/values, orientation and its lock,
 * free storage and memory, battery (from a runtime BatteryReceiver), app memory/CPU and system CPU.
 */
final class DeviceStateCollector {

    /** battery percentage, written by BatteryReceiver */
    int batteryLevel = -1;

    private volatile String memberId = "";
    private volatile String keyValue = "";
    private BatteryReceiver batteryReceiver;

    private int orientation;
    private boolean orientationLocked;
    private long usableStorage;
    private long systemUsableMemory;
    private long systemTotalMemory;

    private long lastCpuMs = -1L;
    private long lastWallMs;
    private float appCpu;
    private long lastSysBusy = -1L;
    private long lastSysTotal;
    private float systemCpu;

    private DeviceStateCollector() {
    }

    DeviceStateCollector(byte unused) {
        this();
    }

    void setMemberId(String id) {
        memberId = id == null ? "" : id;
    }

    String getMemberId() {
        return memberId;
    }

    void setKeyValue(String value) {
        keyValue = value == null ? "" : value;
    }

    String getKeyValue() {
        return keyValue;
    }

    synchronized void start() {
        Context context = ContextHolder.getContext();
        if (context != null && batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver(this);
            Intent sticky = context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                batteryReceiver.onReceive(context, sticky);
            }
        }
        refresh();
    }

    synchronized void stop() {
        Context context = ContextHolder.getContext();
        if (context != null && batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
            } catch (Exception ignored) {
            }
            batteryReceiver = null;
        }
    }

    /** Re-reads orientation, storage and memory. */
    synchronized void refresh() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        orientation = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
        try {
            orientationLocked = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1) == 0;
        } catch (Exception e) {
            orientationLocked = false;
        }
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            usableStorage = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            usableStorage = 0L;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            systemUsableMemory = info.availMem;
            systemTotalMemory = info.totalMem;
        }
        sampleCpu();
    }

    float getCurrentBatteryLevel() {
        return batteryLevel;
    }

    /**
     * @param app true: the app's used memory in MB; false: the share of system memory in use (percent)
     */
    float getMemoryUsage(boolean app) {
        if (app) {
            return getAppUsedMemory();
        }
        return systemTotalMemory <= 0L ? 0f : 100f * (systemTotalMemory - systemUsableMemory) / systemTotalMemory;
    }

    int getOrientation() {
        return orientation;
    }

    boolean getOrientationLockState() {
        return orientationLocked;
    }

    long getUsableStorage() {
        return usableStorage;
    }

    long getSystemUsableMemory() {
        return systemUsableMemory;
    }

    int getBattery() {
        return batteryLevel;
    }

    /** Java heap plus native heap in use, MB. */
    float getAppUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        try {
            used += Debug.getNativeHeapAllocatedSize();
        } catch (Throwable ignored) {
        }
        return used / (1024f * 1024f);
    }

    float getAppUsedCpu() {
        sampleCpu();
        return appCpu;
    }

    float getSystemUsedCpu() {
        sampleCpu();
        return systemCpu;
    }

    /** CPU shares since the previous sample: the app's CPU time over wall time, and busy over total jiffies. */
    private synchronized void sampleCpu() {
        long now = SystemClock.elapsedRealtime();
        try {
            long cpuMs = android.os.Process.getElapsedCpuTime();
            if (lastCpuMs >= 0L && now > lastWallMs) {
                int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
                appCpu = Math.max(0f, Math.min(100f, 100f * (cpuMs - lastCpuMs) / (now - lastWallMs) / cores));
            }
            lastCpuMs = cpuMs;
            lastWallMs = now;
        } catch (Throwable ignored) {
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/stat"));
            String[] parts = reader.readLine().trim().split("\\s+");
            long total = 0L;
            for (int i = 1; i < parts.length; i++) {
                total += Long.parseLong(parts[i]);
            }
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0L);
            long busy = total - idle;
            if (lastSysBusy >= 0L && total > lastSysTotal) {
                systemCpu = 100f * (busy - lastSysBusy) / (total - lastSysTotal);
            }
            lastSysBusy = busy;
            lastSysTotal = total;
        } catch (Throwable ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
