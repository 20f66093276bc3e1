/*
 * Stand-in for the Facebook module's event-name map (not the real SDK).
 */
package com.dalrevex.sdk.facebook.analytics;

import android.app.Activity;

import java.util.HashMap;

public class TrackEvent {
    private static final TrackEvent INSTANCE = new TrackEvent();
    private HashMap<String, String> eventsMap;

    public static TrackEvent getInstance(Activity activity) {
        return INSTANCE;
    }

    public void setEventsMap(HashMap<String, String> map) {
        eventsMap = map;
    }

    /**
     * The mapped name, else the name itself.
     */
    public static String eventName(String name) {
        HashMap<String, String> map = INSTANCE.eventsMap;
        return map != null && map.containsKey(name) ? map.get(name) : name;
    }
}
