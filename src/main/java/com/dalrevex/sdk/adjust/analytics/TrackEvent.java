/*
 * Singleton that sends events to Adjust. Adjust knows events by token, so a name is sent only when
 * the map given to setEventsMap holds a token for it; other names are logged and dropped. Revenue
 * events also need a currency and a positive revenue. Parameters go as callback parameters.
 */
package com.dalrevex.sdk.adjust.analytics;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.dalrevex.sdk.adjust.UnionAdjust;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.Map;

public class TrackEvent {
    private static volatile TrackEvent instance = null;

    /**
     * Event name to Adjust event token; null until setEventsMap runs.
     */
    private Map<String, String> mEventsMap;

    private TrackEvent() {
    }

    public static TrackEvent getInstance() {
        if (instance == null) {
            synchronized (TrackEvent.class) {
                if (instance == null) {
                    instance = new TrackEvent();
                }
            }
        }
        return instance;
    }

    public void setEventsMap(Map<String, String> pEventsMap) {
        mEventsMap = pEventsMap;
    }

    public void trackEvent(String eventName, Map<String, Object> params) {
        String token = getEventToken(eventName);
        if (TextUtils.isEmpty(token)) {
            Log.e(UnionAdjust.TAG, "Missing Event Token :" + eventName);
            return;
        }
        Adjust.trackEvent(newEvent(token, params));
    }

    /**
     * Sends the event's name executeTimes times; 0 or less sends nothing.
     */
    public void trackSpecialEvent(SDKSpecialEvent specialEvent, Map<String, Object> params) {
        for (int i = 0; i < specialEvent.executeTimes; i++) {
            trackEvent(specialEvent.eventName, params);
        }
    }

    public void trackRevenueEvent(String eventName, double revenue, String currency, Map<String, Object> params) {
        String token = getEventToken(eventName);
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(currency) || revenue <= 0) {
            Log.e(UnionAdjust.TAG, "Missing Event Token or Currency :" + eventName);
            return;
        }
        AdjustEvent event = newEvent(token, params);
        event.setRevenue(revenue, currency);
        Adjust.trackEvent(event);
    }

    private AdjustEvent newEvent(String token, Map<String, Object> params) {
        AdjustEvent event = new AdjustEvent(token);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                event.addCallbackParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return event;
    }

    private String getEventToken(String eventName) {
        return mEventsMap == null ? null : mEventsMap.get(eventName);
    }
}
