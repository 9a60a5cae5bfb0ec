package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Stand-in for the TalkingData analytics SDK's TCAgent (not served by any registry). There is no analytics
 * service here: events are kept in memory (events), in the order they were reported.
 */
public class TCAgent {
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        if (eventId != null) {
            events.add(eventId);
        }
    }
}
