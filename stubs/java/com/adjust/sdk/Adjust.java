/*
 * Stand-in for the Adjust attribution SDK (not the real SDK): keeps its state in memory. onCreate
 * gives the device an adid made from the app token and session parameters; tracked events are
 * recorded. No attribution comes from it.
 */
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Adjust {
    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();
    public static final Map<String, String> sessionParameters = new TreeMap<>();
    public static boolean resumed;

    private static AdjustConfig config;
    private static String adid;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        adid = UUID.nameUUIDFromBytes((config.appToken + sessionParameters).getBytes()).toString().replace("-", "");
    }

    public static String getAdid() {
        return adid;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionParameters.put(key, value);
    }

    public static void trackEvent(AdjustEvent event) {
        if (config != null) {
            trackedEvents.add(event);
        }
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }
}
