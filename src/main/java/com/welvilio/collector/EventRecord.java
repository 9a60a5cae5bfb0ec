/*
 * One queued event: id, name, map of values and start time.
 */
package com.welvilio.collector;

import java.util.Map;

final class EventRecord {

    String eventId = "";

    String eventName = "";

    long startTime = 0;

    Map keyValues;

    EventRecord(EventQueue queue) {
    }
}
