/*
 * Singleton that validates event names and logs the events through AppsFlyer. A name passes if it
 * is in UnionConstants.SDK_EVENT_LIST, if SDKEventManager reports new track events as enabled, or
 * if it is a key of the map given to setEventsMap. In the first two cases the name is sent
 * unchanged; otherwise it is translated through that map. Revenue events also get af_currency and
 * af_revenue, and are rejected for an empty currency or a non-positive revenue.
 */
package com.dalrevex.sdk.appsflyer.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.event.SDKEventManager;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.Map;

public class TrackEvent {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile TrackEvent instance = null;
    /**
     * Maps caller event names to the names sent to AppsFlyer. It is null until setEventsMap runs,
     * and it holds the caller's map by reference, so later changes to that map are seen here.
     */
    private Map<String, String> mEventsMap;

    private TrackEvent() {

    }

    public static TrackEvent getInstance() {
        //判断instance是否被实例化
        if (instance == null) {
            //同步块，线程安全的创建实例
            synchronized (TrackEvent.class) {
                if (instance == null) {
                    instance = new TrackEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Invalid names are logged and dropped without calling AppsFlyer; valid ones are sent under
     * the name that getEventValue resolves.
     */
    public void trackEvent(final Context context, final String eventName, Map<String, Object> eventValues) {
        if (invalidEventName(eventName)) {
            Log.e(UnionAppsFlyer.TAG, "invalid event name :" + eventName);
            return;
        }
        Logger.print(UnionAppsFlyer.TAG, "TrackEvent - trackEvent - 开始执行上报");
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), getEventValue(eventName), eventValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print(UnionAppsFlyer.TAG, "TrackEvent - onSuccess", getEventValue(eventName));
            }

            @Override
            public void onError(int code, String error) {
                Logger.print(UnionAppsFlyer.TAG, "TrackEvent - onError", code, error);
            }
        });
    }

    public void trackSpecialEvent(Context context, SDKSpecialEvent specialEvent, HashMap<String, Object> params) {
        if (!TextUtils.isEmpty(specialEvent.eventValue)) {
            // executeTimes sets the repetition: 2 logs the same event twice, and 0 or less logs
            // nothing. An empty eventValue only logs an error.
            for (int i = 0; i < specialEvent.executeTimes; i++) {
                AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), specialEvent.eventValue, params, new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        Logger.print("TrackEvent - onSuccess");
                    }

                    @Override
                    public void onError(int code, String error) {
                        Logger.print("TrackEvent - onError", code, error);
                    }
                });
            }
        } else {
            Log.e(UnionAppsFlyer.TAG, "adjust invalid trackSpecialEvent :" + specialEvent.eventName);
        }
    }

    public void trackRevenueEvent(final Context context, final String eventName,
                                  final double revenue, final String currencyType, Map<String, Object> eventValues) {
        // A revenue of 0 or below, or a missing currency, drops the event before the name is even
        // checked.
        if (TextUtils.isEmpty(currencyType) || revenue <= 0) {
            Log.e(UnionAppsFlyer.TAG, "Missing Event Token or Currency");
            return;
        }
        if (invalidEventName(eventName)) {
            Log.e(UnionAppsFlyer.TAG, "invalid event name :" + eventName);
            return;
        }
        Map<String, Object> eventRevenueValues = new HashMap<>();
        eventRevenueValues.put("af_currency", currencyType);
        eventRevenueValues.put("af_revenue", revenue);
        // Caller values are added after the two revenue keys, so a caller-supplied af_currency or
        // af_revenue replaces them.
        if (eventValues != null) {
            eventRevenueValues.putAll(eventValues);
        }
        AppsFlyerLib.getInstance().logEvent(context.getApplicationContext(), getEventValue(eventName), eventRevenueValues, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Logger.print(UnionAppsFlyer.TAG, "TrackEvent - trackEvent - onSuccess", getEventValue(eventName));
            }

            @Override
            public void onError(int code, String error) {
                Logger.print("AppsFlyer TrackEvent - onError", code, error);
            }
        });
    }

    private String transformByName(String eventName) {
        return mEventsMap.get(eventName);
    }

    public void setEventsMap(Map<String, String> pEventsMap) {
        mEventsMap = pEventsMap;
    }

    /**
     * Returns true only when all three allowances fail. For example, a name absent from
     * SDK_EVENT_LIST, with new events disabled and mEventsMap null, is invalid.
     */
    private boolean invalidEventName(String eventName) {
        return !UnionConstants.SDK_EVENT_LIST.contains(eventName) &&
                !SDKEventManager.getInstance().newTrackEventEnable() &&
                (mEventsMap == null || !mEventsMap.containsKey(eventName));
    }

    private String getEventValue(String eventName) {
        // Mirrors the first two conditions of invalidEventName, so a listed name, or any name
        // while new events are enabled, is sent as is.
        if (UnionConstants.SDK_EVENT_LIST.contains(eventName) || SDKEventManager.getInstance().newTrackEventEnable()) {
            return eventName;
        }
        if (mEventsMap == null) {
            return "unknown";
        }
        // A name accepted through the map is translated here; with {"login": "af_login"}, "login"
        // is sent as "af_login".
        return transformByName(eventName);
    }
}
