/*
 * Stand-in for the Facebook module (not the real SDK): logged events are kept in memory (names
 * mapped through TrackEvent's map when it has them); sign-in answers an open id made from the app
 * id and package, the business token and id are made from the signed-in open id.
 */
package com.dalrevex.sdk.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.facebook.analytics.TrackEvent;
import com.dalrevex.sdk.facebook.authentication.FacebookSignIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Events are recorded only after init, which ignores its context and debug flag. Revenue calls add
 * _valueToSum and fb_currency to a copy of the params and record fb_mobile_purchase.
 * onActivityResult only logs. login always succeeds, and requestBusinessId fails until login has
 * set the open id.
 */
public class UnionFacebook {
    public static final List<String> events = new ArrayList<>();
    private static boolean initialized;
    private static String signedInOpenId;

    public static void init(Context context, boolean isDebug) {
        initialized = true;
    }

    public static void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        if (initialized) {
            events.add(TrackEvent.eventName(eventName) + " " + params);
        }
    }

    public static void trackRevenueEvent(Context context, double amount, String currency) {
        trackEvent(context, "fb_mobile_purchase", new HashMap<String, Object>(0), amount, currency);
    }

    public static void trackPreRevenueEvent(Context context, double amount, String currency, HashMap<String, Object> params) {
        trackEvent(context, "fb_mobile_purchase", params, amount, currency);
    }

    private static void trackEvent(Context context, String eventName, HashMap<String, Object> params, double amount, String currency) {
        HashMap<String, Object> values = new HashMap<>(params);
        values.put("_valueToSum", amount);
        values.put("fb_currency", currency);
        trackEvent(context, eventName, values);
    }

    public static void trackSpecialEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        trackEvent(context, event.eventName, params);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.print("UnionFacebook - onActivityResult", requestCode, resultCode);
    }

    public static void login(Activity activity, String appId, FacebookSignIn.SignInCallback callback) {
        signedInOpenId = UUID.nameUUIDFromBytes((appId + ":" + activity.getPackageName()).getBytes()).toString();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", signedInOpenId);
        callback.onSuccess(signedInOpenId, userInfo);
    }

    public static void requestBusinessToken(Activity activity, String openId, JsonObject openUserInfo, FacebookSignIn.SignInCallback callback) {
        JsonObject info = openUserInfo.deepCopy();
        info.addProperty("businessToken", UUID.nameUUIDFromBytes(("token:" + openId).getBytes()).toString());
        callback.onSuccess(openId, info);
    }

    public static void requestBusinessId(Activity activity, FacebookSignIn.FetchAppsCallback callback) {
        if (signedInOpenId == null) {
            callback.onFailure("not signed in");
            return;
        }
        callback.onSuccess(UUID.nameUUIDFromBytes(("business:" + signedInOpenId).getBytes()).toString());
    }
}
