package com.welvilio.agent.android.harvest;

import com.welvilio.collector.DataCollector;
import com.welvilio.devicestate.NetworkUtils;

/**
 * Custom data API (reached from pages through welvilioJsBridge): events, custom page start/end and the member id.
 */
public final class Statistics {
    private Statistics() {
    }

    /** A custom event: id and description. */
    public static void onEvent(String eventId, String desc) {
        DataCollector.recordSimpleEvent(eventId, desc);
    }

    /** A custom page starts (name, node id). */
    public static void onPageStart(String name, String nodeId) {
        DataCollector.recordTrace(name, nodeId);
    }

    /** A custom page ends (name, node id). */
    public static void onPageEnd(String name, String nodeId) {
        DataCollector.recordMessage(name, nodeId);
    }

    public static void onMemberId(String memberId) {
        NetworkUtils.setMemberId(memberId);
    }
}
