package com.brirolin.sdk.util;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * SharedPreferences file preference's utils functions.
 *
 */
public class PrefsUtils {

    /**
     * Obtain Device Id from the preferences.
     * @return The Device id.
     */
    public static String getDeviceId(SharedPreferences sharedPreferences) {
        // The first call generates a random UUID and stores it; later calls return it while the
        // preferences persist. An empty stored value also triggers a new ID.
        String deviceId = PreferencesUtils.getString(sharedPreferences, "sp_deviceid");
        if (StringHelper.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            PreferencesUtils.putString(sharedPreferences, "sp_deviceid", deviceId);
        }

        return deviceId;
    }

    /**
     * Save a generated device Id to the preferences.
     */
    public static void saveDeviceId(SharedPreferences sharedPreferences, String deviceId) {
        // Overwrites any ID stored before.
        PreferencesUtils.putString(sharedPreferences, "sp_deviceid", deviceId);
    }

    /**
     * Save the app channel to the preferences.
     */
    public static void saveChannel(SharedPreferences sharedPreferences, String channel) {
        PreferencesUtils.putString(sharedPreferences, "sp_channel", channel);
    }

    /**
     * @return The app channel saved in the preferences, "" if none.
     */
    public static String loadChannel(SharedPreferences sharedPreferences) {
        return PreferencesUtils.getString(sharedPreferences, "sp_channel");
    }

}
