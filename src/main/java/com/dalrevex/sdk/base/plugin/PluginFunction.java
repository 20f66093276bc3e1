/*
 * The hooks every plugin takes from the SDK: start-up, activity set-up with the server's event
 * maps, pre-load, sign-in, third-party id upload, events and activity results.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;

public interface PluginFunction {
    /**
     * PluginManager calls this at start-up for the sign-in and analytics plugins, and later from
     * initPluginAdvertising for the ad plugins. Not every plugin answers the dispatcher: the Play
     * Games and TopOn plugins ignore it.
     */
    void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher);

    /**
     * eventBody is null when no config is stored, because PluginManager.initActivity passes null
     * in that case.
     */
    void initActivity(Activity activity, SDKEventBody eventBody);

    void preLoad(Application application);

    /**
     * Sign-in goes through each plugin on its own, not through a PluginManager loop; the Play
     * Games plugin hands the dispatcher to UnionPlayGames.login.
     */
    void login(Activity activity, Dispatcher<JsonObject> dispatcher);

    void relationThirdId(Context context, String url, String userId);

    void trackEvent(Context context, String eventName);

    void trackEvent(Context context, String eventName, HashMap<String, Object> params);

    void trackRevenueEvent(Context context, String eventName, UnionPay unionPay);

    void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params);

    void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params);

    /**
     * PluginManager forwards every activity result to every plugin, so each one must ignore
     * request codes it did not start.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
