/*
 * Stand-in for the Adjust attribution SDK (not the real SDK): keeps its state in memory. onCreate
 * gives the device an adid made from the app token and session parameters; tracked events are
 * recorded. setReferrer stands for an install referrer ("network=..&campaign=..&adgroup=..&creative=..")
 * and reports it as attribution to the config's listener.
 */
package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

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
    private static String referrer;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        adid = UUID.nameUUIDFromBytes((config.appToken + sessionParameters).getBytes()).toString().replace("-", "");
        reportAttribution();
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

    public static void setReferrer(String installReferrer, Context context) {
        referrer = installReferrer;
        reportAttribution();
    }

    private static void reportAttribution() {
        if (config == null || referrer == null || config.listener == null) {
            return;
        }
        Uri uri = Uri.parse("?" + referrer);
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = uri.getQueryParameter("network");
        attribution.campaign = uri.getQueryParameter("campaign");
        attribution.adgroup = uri.getQueryParameter("adgroup");
        attribution.creative = uri.getQueryParameter("creative");
        config.listener.onAttributionChanged(attribution);
    }
}
