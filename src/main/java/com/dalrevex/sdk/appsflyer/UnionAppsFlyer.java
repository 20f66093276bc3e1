/*
 * Wraps the AppsFlyer SDK. init registers a conversion listener and sets the customer user id;
 * unless the UNION_EU_TYPE meta-data is "1", it also sets non-GDPR consent and starts tracking at
 * once. start is the consent-aware entry point: it runs init first if needed, then, on its first
 * call only, sets GDPR or non-GDPR consent and starts. Conversion data whose media_source begins
 * with "kol" becomes a JSON attribution summary, held in a static field and mirrored to a file
 * cache, so getAttributionString can still answer after a restart. Event calls are forwarded to
 * the TrackEvent singleton, and all state here is static and unsynchronized.
 */
package com.dalrevex.sdk.appsflyer;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.appsflyer.features.AdditionalFeatures;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

public class UnionAppsFlyer {
    public static final String TAG = "plugin-appsflyer";

    /**
     * Cache key shared by the listener's write, getAttributionString and cleanAttributionData.
     */
    private static final String KEY_CACHE_APPSFLYER = "kol_appsflyer";

    /**
     * Set at the end of init; start checks it so that a direct start call still initializes first.
     */
    private static boolean isInit = false;

    private static boolean isStart = false;

    /**
     * In-memory copy of the last kol attribution JSON. It is null until a matching conversion
     * arrives and again after cleanAttributionData.
     */
    private static String attributionString = null;

    /**
     * An empty or null devKey throws IllegalArgumentException before any SDK call is made.
     */
    public static void init(final Context context, String devKey, boolean isDebuggable, String uid) {
        if (TextUtils.isEmpty(devKey)) {
            throw new IllegalArgumentException("Missing Dev Key");
        }

        Logger.print(TAG, "init");
        // AppsFlyer invokes this listener when conversion data arrives. Only
        // onConversionDataSuccess changes state; the other callbacks only log.
        final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    Logger.print(TAG, "归因回传变化 toString: ", entry.getKey(), entry.getValue());
                }

                // Case-insensitive prefix match. A media_source of "KOL_abc" qualifies, while
                // "organic" or a non-String value does not, and in that case nothing is stored.
                if (map != null && map.get("media_source") != null && map.get("media_source") instanceof String &&
                        ((String) map.get("media_source")).toLowerCase().startsWith("kol")) {
                    JsonObject jsonObject = new JsonObject();
                    // network comes from media_source, campaign from af_adset and adgroup from
                    // adgroup, with missing keys becoming "". creative is always empty, and extra
                    // holds the whole conversion map as JSON.
                    jsonObject.addProperty("network", map.get("media_source") == null ? "" : String.valueOf(map.get("media_source")));
                    jsonObject.addProperty("campaign", map.get("af_adset") == null ? "" : String.valueOf(map.get("af_adset")));
                    jsonObject.addProperty("adgroup", map.get("adgroup") == null ? "" : String.valueOf(map.get("adgroup")));
                    jsonObject.addProperty("creative", "");
                    jsonObject.addProperty("extra", GsonUtils.toJson(map));
                    attributionString = jsonObject.toString();

                    // Written through the application context, so the copy persists in the file
                    // cache and getAttributionString can read it back once the static field is
                    // empty.
                    Cache.getInstance().getFileCache(context.getApplicationContext()).writeString(KEY_CACHE_APPSFLYER, jsonObject.toString());
                }

            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Logger.print(TAG, "onConversionDataFail", errorMessage);

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    Logger.print(TAG, "onAppOpenAttribution", entry.getKey(), entry.getValue());
                }
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Logger.print(TAG, "onAttributionFailure", errorMessage);
            }
        };
        // Registers devKey and the listener with the singleton before any start call, whether made
        // below or later in start.
        AppsFlyerLib.getInstance().init(devKey, listener, context);
        if (isDebuggable) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }
        AppsFlyerLib.getInstance().getAppsFlyerUID(context);
        AppsFlyerLib.getInstance().setCustomerUserId(uid);
        isInit = true;

        Logger.print(TAG, "GT_VERSION", "com.dalrevex.sdk.appsflyer", "3.3.34.4", "SDK_VERSION", AppsFlyerLib.getInstance().getSdkVersion());
        // GDPR合规接口
        String euType = MetaData.getInstance(context).getValue("UNION_EU_TYPE");
        Logger.print(TAG, "init", "euType", euType);
        // Any euType other than "1", including a missing one, is treated as non-GDPR: consent is
        // set and tracking starts here. With "1", tracking waits for start to supply the user's
        // consent flags.
        if (TextUtils.isEmpty(euType) || !TextUtils.equals(euType, "1")) {
            AppsFlyerConsent consentForNonGDPR = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(consentForNonGDPR);
            Logger.print(TAG, "init success to start");
            AppsFlyerLib.getInstance().start(context.getApplicationContext(), devKey, new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Logger.print(TAG, "start - onSuccess");
                }

                @Override
                public void onError(int code, String error) {
                    //Log the error code and description when initialization failed.
                    Logger.print(TAG, "onError", "Launch failed to be sent:\n" +
                            "Error code: " + code + "\n"
                            + "Error description: " + error);
                }

            });
        }

    }

    /**
     * Entry point that carries the GDPR choices; devKey is validated the same way as in init.
     */
    public static void start(final Context context, String devKey, boolean isDebuggable, String uid, boolean isGDPR, boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        if (TextUtils.isEmpty(devKey)) {
            throw new IllegalArgumentException("Missing Dev Key");
        }

        Logger.print(TAG, "start", isDebuggable, uid, isGDPR, hasConsentForDataUsage, hasConsentForAdsPersonalization);

        // If init has not run yet, it runs now. For a non-"1" euType, that means AppsFlyer start
        // is already called once inside init, before the consent below is applied.
        if (!isInit) {
            init(context, devKey, isDebuggable, uid);
        }

        if (isStart) {
            Logger.print(TAG, "is started");
            return;
        }

        // GDPR合规接口
        if (isGDPR) {
            // For GDPR users the two flags become consent for data usage and for ad
            // personalization. Either way, consent is set before start is called.
            AppsFlyerConsent consentForGDPR = AppsFlyerConsent.forGDPRUser(hasConsentForDataUsage, hasConsentForAdsPersonalization);
            AppsFlyerLib.getInstance().setConsentData(consentForGDPR);
        } else {
            AppsFlyerConsent consentForNonGDPR = AppsFlyerConsent.forNonGDPRUser();
            AppsFlyerLib.getInstance().setConsentData(consentForNonGDPR);
        }

        Logger.print(TAG, "start to call start");
        // start SDK
        AppsFlyerLib.getInstance().start(context, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print(TAG, "start - onSuccess");
            }

            @Override
            public void onError(int code, String error) {
                //Log the error code and description when initialization failed.
                Logger.print(TAG, "onError", "Launch failed to be sent:\n" +
                        "Error code: " + code + "\n"
                        + "Error description: " + error);
            }

        });
        isStart = true;
    }

    /**
     * The event methods only delegate; name validation, name mapping and revenue checks happen in
     * TrackEvent.
     */
    public static void trackEvent(Context context, String eventName, Map<String, Object> map) {
        TrackEvent.getInstance().trackEvent(context, eventName, map);
    }

    public static void trackSpecialEvent(Context context, SDKSpecialEvent specialEvent, HashMap<String, Object> params) {
        TrackEvent.getInstance().trackSpecialEvent(context, specialEvent, params);
    }

    public static void trackRevenueEvent(Context context, String eventName,
                                         double revenue, String currencyType, Map<String, Object> eventValues) {
        TrackEvent.getInstance().trackRevenueEvent(context, eventName, revenue, currencyType, eventValues);
    }

    public static String appsFlyerUID(Context context) {
        return AdditionalFeatures.getAppsFlyerUID(context);
    }

    /**
     * 获取 AppsFlyer Attribution 归因数据(JSON 字符串)
     *
     * @return 归因数据JSON字符串
     */
    public static String getAttributionString(Context context) {
        // The in-memory value wins. When it is null or empty, as after a process restart, the
        // file-cache copy is returned instead, and that copy may also be absent.
        if (TextUtils.isEmpty(attributionString)) {
            return Cache.getInstance().getFileCache(context).readString(KEY_CACHE_APPSFLYER);
        }
        return attributionString;
    }

    public static void cleanAttributionData(Context context) {
        // Clears both copies, so getAttributionString cannot fall back to the cached file.
        attributionString = null;
        Cache.getInstance().getFileCache(context).remove(KEY_CACHE_APPSFLYER);
    }
}
