package com.welvilio.agent.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public final class DeviceUtil {

    // ANDROID_ID that many old devices share, so it can't identify one
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private DeviceUtil() {
    }

    /**
     * The device id: ANDROID_ID, or else a random id kept in the agent's preferences.
     */
    public static String getDeviceId() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return "";
        }
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        if (!AgentUtil.isEmpty(id) && !SHARED_ANDROID_ID.equals(id)) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("configuration", 0);
        id = prefs.getString("deviceUuid", null);
        if (AgentUtil.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("deviceUuid", id).apply();
        }
        return id;
    }
}
