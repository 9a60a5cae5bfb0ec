package com.welvilio.action;

import android.view.MenuItem;
import android.view.View;

import com.welvilio.core.AgentConfig;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Records the user's actions (clicks, item/page selections) reported through harvest.crash.CrashTrail.
 * Each action is kept as "uptimeUs@Page:action(target)"; the last MAX_ACTIONS form the trail that
 * activity.ActivityTrail attaches to crashes and interactions, and the current page's actions go to
 * ActionChainManager.
 */
public final class UserActionRecorder {
    static final int MAX_ACTIONS = 50;
    private static final UserActionRecorder INSTANCE = new UserActionRecorder();

    private final LinkedList<Action> actions = new LinkedList<Action>();

    private UserActionRecorder() {
    }

    public static UserActionRecorder getInstance() {
        return INSTANCE;
    }

    public void onClick(View view, Object strategy) {
        record(strategy, "onClick", describeView(view));
    }

    public void onItemSelected(View parent, int position, Object strategy) {
        record(strategy, "onItemSelected", describeView(parent) + "[" + position + "]");
    }

    public void onItemClick(View parent, int position, Object strategy) {
        record(strategy, "onItemClick", describeView(parent) + "[" + position + "]");
    }

    public void onMenuItemClick(Object item, Object strategy) {
        record(strategy, "onMenuItemClick", describeItem(item));
    }

    public void onOptionsItemSelected(Object item, Object strategy) {
        record(strategy, "onOptionsItemSelected", describeItem(item));
    }

    public void onPageSelected(int position, Object strategy) {
        record(strategy, "onPageSelected", "[" + position + "]");
    }

    /** The recorded actions that happened at or before the given uptime (µs), oldest first. */
    public List<String> getActions(long untilUs) {
        List<String> result = new ArrayList<String>();
        synchronized (actions) {
            for (Action action : actions) {
                if (action.timeUs <= untilUs) {
                    result.add(action.timeUs + "@" + action.text);
                }
            }
        }
        return result;
    }

    private void record(Object strategy, String action, String target) {
        try {
            if (!AgentConfig.getInstance().isCrashTrailAllowed()) {
                return;
            }
            String text = describeOwner(strategy) + ":" + action + "(" + target + ")";
            long timeUs = AgentConfig.getUptimeUs();
            synchronized (actions) {
                actions.add(new Action(timeUs, text));
                while (actions.size() > MAX_ACTIONS) {
                    actions.removeFirst();
                }
            }
            ActionChainManager.getInstance().addAction(text);
        } catch (Throwable ignored) {
            // recording must never disturb the app's own handler
        }
    }

    private static String describeOwner(Object strategy) {
        if (strategy == null) {
            return "null";
        }
        Class<?> type = strategy instanceof Class ? (Class<?>) strategy : strategy.getClass();
        return type.getSimpleName().length() > 0 ? type.getSimpleName() : type.getName();
    }

    private static String describeView(View view) {
        if (view == null) {
            return "null";
        }
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name = name + "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                name = name + "#" + view.getId();
            }
        }
        return name;
    }

    private static String describeItem(Object item) {
        if (item instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) item;
            return menuItem.getTitle() != null ? String.valueOf(menuItem.getTitle()) : String.valueOf(menuItem.getItemId());
        }
        return String.valueOf(item);
    }

    private static final class Action {
        final long timeUs;
        final String text;

        Action(long timeUs, String text) {
            this.timeUs = timeUs;
            this.text = text;
        }
    }
}
