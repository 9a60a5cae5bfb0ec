package com.welvilio.devicestate;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.welvilio.agent.android.util.DeviceUtil;
import com.welvilio.core.AgentConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Locale;

/**
 * The device's fixed description (header "h.di"): OS, app version, channel, brand, model, CPU, root,
 * screen, language and total memory.
 */
final class DeviceInfoCollector {

    private final Context context;

    String osVersion;
    String appVersion;
    String channelId;
    String brandName;
    String deviceId;
    String model;
    String cpuModel;
    String cpuInstructionSet;
    String cpuHardware;
    boolean isRoot;
    String displaySize;
    String language;
    long totalMemory;

    DeviceInfoCollector(Context context) {
        this.context = context;
    }

    void collect() {
        osVersion = Build.VERSION.RELEASE;
        appVersion = AgentConfig.getInstance().getAppVersion();
        if (appVersion == null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                appVersion = "";
            }
        }
        channelId = AgentConfig.getInstance().getChannelId(context);
        brandName = Build.BRAND;
        deviceId = DeviceUtil.getDeviceId();
        model = Build.MODEL;
        cpuHardware = Build.HARDWARE;
        cpuInstructionSet = Build.CPU_ABI;
        cpuModel = readCpuModel();
        isRoot = new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displaySize = metrics.widthPixels + "*" + metrics.heightPixels;
        language = Locale.getDefault().getLanguage();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            totalMemory = memoryInfo.totalMem;
        }
    }

    private static String readCpuModel() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Processor") || line.startsWith("model name") || line.startsWith("Hardware")) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        return line.substring(colon + 1).trim();
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
        return Build.HARDWARE;
    }
}
