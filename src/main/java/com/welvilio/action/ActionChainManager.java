package com.welvilio.action;

import java.util.ArrayList;
import java.util.List;

/**
 * The chain of user actions on the current page: UserActionRecorder adds to it, ActivityTracker builds it
 * when the page pauses and then clears it.
 */
public final class ActionChainManager {
    private static final ActionChainManager INSTANCE = new ActionChainManager();

    private final List<String> chain = new ArrayList<String>();

    private ActionChainManager() {
    }

    public static ActionChainManager getInstance() {
        return INSTANCE;
    }

    final void addAction(String action) {
        synchronized (chain) {
            chain.add(action);
            if (chain.size() > UserActionRecorder.MAX_ACTIONS) {
                chain.remove(0);
            }
        }
    }

    /** The current page's actions, joined with "->" in the order they happened. */
    public String buildChain() {
        StringBuilder sb = new StringBuilder();
        synchronized (chain) {
            for (String action : chain) {
                if (sb.length() > 0) {
                    sb.append("->");
                }
                sb.append(action);
            }
        }
        return sb.toString();
    }

    public void clearChain() {
        synchronized (chain) {
            chain.clear();
        }
    }
}
