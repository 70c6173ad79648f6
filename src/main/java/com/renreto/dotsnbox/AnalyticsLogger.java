package com.renreto.dotsnbox;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {

    public static Map<String, String> createParams() {
        return new HashMap<String, String>();
    }

    /**
     * Sends one parameter keyed by the event name itself, e.g. ("win", "3") logs {"win": "3"}.
     * Exceptions are printed, not thrown.
     */
    public static void logEvent(String eventName, String sta) {
        try {
            final Map<String, String> hashMap = createParams();
            hashMap.put(eventName, sta);

            logEventWithParams(eventName, hashMap);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static void logEventWithParams(String eventName, Map<String, String> hashMap) {


        FlurryAgent.logEvent(eventName, hashMap);
    }

    public static void logEventFlag(String eventName, boolean endTimedEvent) {
        FlurryAgent.logEvent(eventName, endTimedEvent);
    }


}
