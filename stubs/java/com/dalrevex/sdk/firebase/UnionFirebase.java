/*
 * Stand-in for the Firebase module (not the real SDK): analytics events (names mapped through the
 * events map when it has them) and consent are kept in memory; Google sign-in answers an open id
 * made from the app package.
 */
package com.dalrevex.sdk.firebase;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.uuid.UnionUUID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * setUserId does nothing, and init ignores its context; events are recorded only after init.
 * Revenue events carry value and currency params. getToken and login never fail; they answer
 * through DispatcherManager with name-based UUIDs from the package, with UnionUUID's value added
 * for the token.
 */
public class UnionFirebase {
    public static final List<String> events = new ArrayList<>();
    public static final Map<String, Boolean> consent = new HashMap<>();
    private static Map<String, String> eventsMap;
    private static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }

    public static void setEventsMap(HashMap<String, String> map) {
        eventsMap = map;
    }

    public static void setConsent(Context context, HashMap<String, Boolean> items) {
        consent.putAll(items);
    }

    public static void setUserId(String id) {
    }

    public static void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        if (initialized) {
            String name = eventsMap != null && eventsMap.containsKey(eventName) ? eventsMap.get(eventName) : eventName;
            events.add(name + " " + params);
        }
    }

    public static void trackRevenueEvent(Context context, String eventName, double value, String currency) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("currency", currency);
        trackEvent(context, eventName, params);
    }

    public static void getToken(Context context, Dispatcher<String> dispatcher) {
        String token = UUID.nameUUIDFromBytes(("fcm:" + context.getPackageName() + ":" + UnionUUID.getUuid(context)).getBytes()).toString();
        DispatcherManager.getInstance().onSuccess(dispatcher, "token", token);
    }

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        String openId = UUID.nameUUIDFromBytes(("google:" + activity.getPackageName()).getBytes()).toString();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", openId);
        JsonObject data = new JsonObject();
        data.addProperty("openId", openId);
        data.addProperty("openUserInfo", userInfo.toString());
        DispatcherManager.getInstance().onSuccess(dispatcher, "login success", data);
    }
}
