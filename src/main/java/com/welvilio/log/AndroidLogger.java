/*
 * Writes log messages to the Android system log. Each call passes only if the global logging
 * switch in AgentConfig is on and the numeric level from 1 to 5 allows it. Level 1 passes only
 * errors, and each higher level adds one kind: warnings at 2, the info family at 3, verbose at 4
 * and debug at 5. With the default level of 3, error, warn and info calls are written and verbose
 * and debug calls are dropped.
 */
package com.welvilio.log;

import android.util.Log;

import com.welvilio.core.AgentConfig;

public final class AndroidLogger implements Logger {
    private int level = 3;

    @Override
    public final void setLevel(int newLevel) {
        // Rejects 0, negatives and anything above 5; on rejection the previous level stays in
        // place.
        if (newLevel > 5 || newLevel <= 0) {
            throw new IllegalArgumentException("Log level is not between ERROR and DEBUG");
        }
        this.level = newLevel;
    }

    @Override
    public final void debug(String format) {
        // Debug output needs exactly level 5, the highest value setLevel accepts.
        if (AgentConfig.getInstance().isLogEnabled() && this.level == 5) {
            Log.d("BRSDK-Agent", format);
        }
    }

    @Override
    public final void error(String format, Throwable error) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level > 0) {
            Log.e("BRSDK-Agent", format, error);
        }
    }

    @Override
    public final void verbose(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 4) {
            Log.v("BRSDK-Agent", message);
        }
    }

    @Override
    public final void info(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 3) {
            Log.i("BRSDK-Agent", message);
        }
    }

    @Override
    public final void infoDhx(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 3) {
            // The info variants share the same level rule and differ only in the tag they log
            // under.
            Log.i("DHX", message);
        }
    }

    @Override
    public final void infoBfc(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 3) {
            Log.i("BFC", message);
        }
    }

    @Override
    public final void infoBrief(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 3) {
            Log.i("BRSDK", message);
        }
    }

    @Override
    public final void warn(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level >= 2) {
            Log.w("BRSDK-Agent", message);
        }
    }

    @Override
    public final void errorMessage(String message) {
        if (AgentConfig.getInstance().isLogEnabled() && this.level > 0) {
            Log.e("BRSDK-Agent", message);
        }
    }
}
