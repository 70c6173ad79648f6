/*
 * Sends analytics events through the Flurry agent, either with a prepared parameter map or as a
 * plain or timed event flag.
 */
package com.renreto.dotsnbox;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {

    public static Map<String, String> createParams() {
        return new HashMap<String, String>();
    }

    public static void logEvent(String eventName, String value) {
        try {
            final Map<String, String> params = createParams();
            // The event name is also used as the only parameter key, so logEvent("level", "5")
            // sends event "level" with the map {level=5}.
            params.put(eventName, value);

            logEventWithParams(eventName, params);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }

    }

    public static void logEventWithParams(String eventName, Map<String, String> params) {


        FlurryAgent.logEvent(eventName, params);
    }

    public static void logEventFlag(String eventName, boolean timed) {
        FlurryAgent.logEvent(eventName, timed);
    }


}
