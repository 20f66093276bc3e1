/*
 * Wraps the Adjust SDK. init starts Adjust with the app token, the environment (sandbox when
 * debugging) and the platform and uuid as session parameters, and listens for attribution.
 * Attribution whose network begins with "kol" becomes a JSON summary, held in a static field and
 * mirrored to a file cache, so getAttributionString can still answer after a restart. Event calls
 * go to the TrackEvent singleton, which maps event names to Adjust event tokens.
 */
package com.dalrevex.sdk.adjust;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.adjust.analytics.TrackEvent;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;

public class UnionAdjust {
    public static final String TAG = "plugin-adjust";

    private static final String KEY_CACHE_ADJUST = "kol_adjust";

    private static String attributionString = null;

    public static void init(final Context context, String appToken, String platform, String uuid, boolean isDebug) {
        Logger.print(TAG, "init", platform, uuid, isDebug);
        AdjustConfig config = new AdjustConfig(context, appToken, isDebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Logger.print(TAG, "onAttributionChanged", attribution.network, attribution.campaign);
                // Case-insensitive prefix match, as for AppsFlyer's media_source.
                if (attribution.network != null && attribution.network.toLowerCase().startsWith("kol")) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("network", attribution.network);
                    jsonObject.addProperty("campaign", attribution.campaign == null ? "" : attribution.campaign);
                    jsonObject.addProperty("adgroup", attribution.adgroup == null ? "" : attribution.adgroup);
                    jsonObject.addProperty("creative", attribution.creative == null ? "" : attribution.creative);
                    attributionString = jsonObject.toString();
                    Cache.getInstance().getFileCache(context.getApplicationContext()).writeString(KEY_CACHE_ADJUST, attributionString);
                }
            }
        });
        Adjust.addSessionCallbackParameter("platform", platform);
        Adjust.addSessionCallbackParameter("uuid", uuid);
        Adjust.onCreate(config);
    }

    /**
     * Null until Adjust has given the device an id.
     */
    public static String adjustId() {
        return Adjust.getAdid();
    }

    public static void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        TrackEvent.getInstance().trackEvent(eventName, params);
    }

    public static void trackSpecialEvent(Context context, SDKSpecialEvent specialEvent, HashMap<String, Object> params) {
        TrackEvent.getInstance().trackSpecialEvent(specialEvent, params);
    }

    public static void trackRevenueEvent(String eventName, double revenue, String currency, HashMap<String, Object> params) {
        TrackEvent.getInstance().trackRevenueEvent(eventName, revenue, currency, params);
    }

    public static String getAttributionString(Context context) {
        if (TextUtils.isEmpty(attributionString)) {
            return Cache.getInstance().getFileCache(context).readString(KEY_CACHE_ADJUST);
        }
        return attributionString;
    }

    public static void cleanAttributionData(Context context) {
        attributionString = null;
        Cache.getInstance().getFileCache(context).remove(KEY_CACHE_ADJUST);
    }

    public static void onResume() {
        Adjust.onResume();
    }

    public static void onPause() {
        Adjust.onPause();
    }
}
