package com.welvilio.activity;

import com.welvilio.action.UserActionRecorder;

import java.util.List;

/**
 * The user-action trail attached to crashes (CrashLogBean/DefinedCrashLogBean "as") and interactions:
 * the recorded actions up to the given uptime, as "uptimeUs@Page:action(target)" entries joined by ";".
 */
public final class ActivityTrail {
    private ActivityTrail() {
    }

    public static String getTrail(long uptimeUs) {
        List<String> actions = UserActionRecorder.getInstance().getActions(uptimeUs);
        StringBuilder sb = new StringBuilder();
        for (String action : actions) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(action);
        }
        return sb.toString();
    }
}
