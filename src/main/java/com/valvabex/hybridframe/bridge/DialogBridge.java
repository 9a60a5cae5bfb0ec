package com.valvabex.hybridframe.bridge;

import android.app.Activity;

import com.valvabex.hybridframe.view.LaunchLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch loading dialog of each plugin id: shown by the launcher, taken over by the container
 * activity, dismissed when the first page is ready or the launch fails.
 */
public class DialogBridge {

    private static final Map<String, LaunchLoadingDialog> dialogs = new HashMap<>();
    private static final Map<LaunchLoadingDialog, Activity> owners = new HashMap<>();

    /** The plugin's dialog on this activity, created when missing or left on another activity. */
    public static synchronized LaunchLoadingDialog getDialog(Activity activity, String pluginId) {
        LaunchLoadingDialog dialog = dialogs.get(pluginId);
        if (dialog == null || owners.get(dialog) != activity) {
            if (dialog != null) {
                dialog.dismiss();
                owners.remove(dialog);
            }
            dialog = new LaunchLoadingDialog(activity);
            dialogs.put(pluginId, dialog);
            owners.put(dialog, activity);
        }
        return dialog;
    }

    public static synchronized LaunchLoadingDialog getDialog(String pluginId) {
        return dialogs.get(pluginId);
    }

    public static synchronized void removeDialog(String pluginId) {
        owners.remove(dialogs.remove(pluginId));
    }

    /** Hides the plugin's dialog and forgets it. */
    public static synchronized void dismissDialog(String pluginId) {
        LaunchLoadingDialog dialog = dialogs.remove(pluginId);
        owners.remove(dialog);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Ends the launch dialog of a launch that failed. */
    public static void close(String pluginId) {
        dismissDialog(pluginId);
    }

    /** A dialog whose window could not be shown is dropped, so that the next launch makes a new one. */
    public static synchronized void handleShowFailure(LaunchLoadingDialog dialog) {
        dialogs.values().remove(dialog);
        owners.remove(dialog);
    }
}
