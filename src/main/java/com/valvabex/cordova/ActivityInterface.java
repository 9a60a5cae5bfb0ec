package com.valvabex.cordova;

import android.app.Activity;

import java.util.concurrent.ExecutorService;

/**
 * What the Cordova layer needs from the activity that hosts it (Cordova's CordovaInterface).
 */
public interface ActivityInterface {

    Activity getActivity();

    /** Messages that no plugin consumed (onReceivedError, exit, ...). */
    Object onMessage2(String id, Object data);

    /** Thread pool for plugins that must not block the WebCore thread. */
    ExecutorService getExecutor();

    /** Id of the hybrid plugin shown by this activity. */
    String getPluginId();
}
