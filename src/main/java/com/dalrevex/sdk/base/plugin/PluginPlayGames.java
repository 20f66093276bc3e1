/*
 * Adapts the union SDK's Play Games sign-in to UnionPlayGames as a lazily created singleton.
 * initApplication starts the Play Games module and login answers the server auth code as "code";
 * the tracking hooks are empty. Enabled by the class check alone.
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
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.pgs.UnionPlayGames;

import java.util.HashMap;

public class PluginPlayGames extends PluginBase {
    private static PluginPlayGames INSTANCE;

    private PluginPlayGames(Context context) {
        super(context);
    }

    public static PluginPlayGames getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginPlayGames.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginPlayGames(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.pgs.UnionPlayGames";
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionPlayGames.init(application);
            }
        });
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                UnionPlayGames.login(activity, dispatcher);
            }
        });
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        // Not Need Done
    }

    @Override
    public void preLoad(Application application) {
        // Not Need Done
    }

    @Override
    public void relationThirdId(Context context, String url, String userId) {
        // Not Need Done
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // Not Need Done
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        // Not Need Done
    }

    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Not Need Done
    }
}
