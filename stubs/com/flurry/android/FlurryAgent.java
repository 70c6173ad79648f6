package com.flurry.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Flurry analytics: events are kept in memory, in order, instead of being sent.
 */
public class FlurryAgent {

    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static void logEvent(String eventName, Map<String, String> parameters) {
        events.add(eventName + parameters);
    }

    public static void logEvent(String eventName, boolean timed) {
        events.add(eventName + (timed ? " (timed)" : ""));
    }

    /**
     * getEvents exists only in this stub; Flurry has no such call.
     */
    public static List<String> getEvents() {
        return new ArrayList<String>(events);
    }
}
