package com.welvilio.agent.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.welvilio.core.AgentConfig;
import com.welvilio.log.LogManager;

public final class AgentUtil {

    private AgentUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * Shows an SDK status message as a toast (on the main thread) when the toast switch of the config is on.
     */
    public static void showMessage(final String message) {
        LogManager.getLogger().info(message);
        final Context context = ContextHolder.getContext();
        if (context == null || isEmpty(message) || !AgentConfig.getInstance().isToastEnabled()) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}
