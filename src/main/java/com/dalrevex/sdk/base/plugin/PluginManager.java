/*
 * Drives all plugins from one place: start-up, activity set-up with the config's event maps,
 * pre-load, events, third-party ids, activity results and resume/pause. Every plugin checks its
 * own enable rule, so each call reaches only the enabled ones. The ad plugins start later, in
 * initPluginAdvertising (after consent), whose last step, AppLovin, answers the init dispatcher.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.storage.ConfigStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PluginManager {
    private static volatile PluginManager INSTANCE;

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Attribution, analytics and sign-in plugins, then (withAds) the ad plugins.
     */
    private List<PluginFunction> plugins(boolean withAds) {
        List<PluginFunction> list = new ArrayList<PluginFunction>(Arrays.asList(
                PluginAppsFlyer.getInstance(), PluginAdjust.getInstance(), PluginFacebook.getInstance(),
                PluginVK.getInstance(), PluginFirebase.getInstance(), PluginPlayGames.getInstance()));
        if (withAds) {
            list.addAll(Arrays.asList(PluginAdmob.getInstance(), PluginApplovin.getInstance(), PluginTopOn.getInstance()));
        }
        return list;
    }

    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        Logger.print("PluginManager - initApplication");
        for (PluginFunction plugin : plugins(false)) {
            plugin.initApplication(application, activity, dispatcher);
        }
        initActivity(activity);
    }

    /**
     * Hands the event maps of the current config to the plugins; without a config they keep theirs.
     */
    public void initActivity(Activity activity) {
        UnionConfig config = ConfigStorage.getCfg();
        SDKEventBody eventBody = config == null ? null : config.getEvents();
        Logger.print("PluginManager - initActivity", eventBody);
        for (PluginFunction plugin : plugins(true)) {
            plugin.initActivity(activity, eventBody);
        }
    }

    public void preLoad(Application application) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.preLoad(application);
        }
    }

    public void initPluginAdvertising(Activity activity, Dispatcher<JsonObject> dispatcher) {
        Logger.print("PluginManager - initPluginAdvertising");
        Application application = activity.getApplication();
        PluginAdmob.getInstance().initApplication(application, activity, dispatcher);
        PluginTopOn.getInstance().initApplication(application, activity, dispatcher);
        // AppLovin answers the dispatcher: after its SDK's start when enabled, at once otherwise.
        PluginApplovin.getInstance().initApplication(application, activity, dispatcher);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * The plugins upload their ids for userId (the last argument).
     */
    public void relationThirdId(Context context, String url, String userId) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.relationThirdId(context, url, userId);
        }
    }

    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.trackEvent(context, eventName, params);
        }
    }

    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.trackRevenueEvent(context, eventName, unionPay);
        }
    }

    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        for (PluginFunction plugin : plugins(true)) {
            plugin.trackSpecialRevenueEvent(context, event, params);
        }
    }

    public void onResume(Activity activity) {
        PluginAdjust.getInstance().onResume(activity);
        PluginAppsFlyer.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        PluginAdjust.getInstance().onPause(activity);
        PluginAppsFlyer.getInstance().onPause(activity);
    }
}
