/*
 * Clears the logged-in user id and the cache directory path held by the shared CaikuManager
 * instance.
 */
package com.pingan.caiku.main.login.logout;

import android.content.Context;

import com.garnonia.caiku.common.app.CaikuManager;

public class LogoutManager {
    private static final String TAG = "LogoutManager";
    private CaikuManager manager = CaikuManager.get();

    public LogoutManager(Context context) {
    }

    public void clearData() {
        manager.setUserId(null);
        manager.setCacheDirPath(null);
    }

}
