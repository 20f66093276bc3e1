/*
 * Adapts the union SDK's ad calls to UnionTopOn as a lazily created singleton, like PluginAdmob:
 * SDK start-up, loading and showing ads. enable also needs the UNION_TOPON_ENABLE meta-data to be
 * "true", so that AdMob serves the ads when TopOn is not switched on.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.topon.UnionTopOn;

import java.util.HashMap;

/**
 * Created on the first getInstance call with the application context that LifecycleCallback.CREATE
 * gives at that moment, and kept for the life of the process.
 */
public class PluginTopOn extends PluginBase {
    private static PluginTopOn INSTANCE;

    private PluginTopOn(Context context) {
        super(context);
    }

    public static PluginTopOn getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginTopOn.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginTopOn(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The class name the base enable check looks for; enable below adds a meta-data switch on top
     * of it.
     */
    @Override
    String clazzName() {
        return "com.dalrevex.sdk.topon.UnionTopOn";
    }

    /**
     * The dispatcher is ignored. In initPluginAdvertising this runs after AdMob and before
     * AppLovin, so the caller's answer never depends on TopOn having started.
     */
    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionTopOn.initSDK(application);
            }
        });
    }

    /**
     * The role is not used here: only showAd forwards it. While TopOn is switched off, UnionTopOn
     * is never reached, so loadListener hears nothing from this path.
     */
    public void loadAd(Activity activity, String identify, UnionRole role, AdLoadListener loadListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionTopOn.loadAd(activity, identify, loadListener);
            }
        });
    }

    /**
     * Unlike loadAd, this passes the role through to UnionTopOn.showAd along with the listener.
     */
    public void showAd(Activity activity, String identify, UnionRole role, AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionTopOn.showAd(activity, identify, role, adListener);
            }
        });
    }

    /**
     * TopOn only takes part in start-up and ad calls, so the activity, pre-load, sign-in, tracking
     * and result hooks below are left empty. PluginManager's loops reach it but do nothing here.
     */
    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        // Not Need Done
    }

    @Override
    public void preLoad(Application application) {
        // Not Need Done
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcherCallback) {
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

    /**
     * Both checks must hold. With the class present and meta-data "true" or "TRUE" (parseBoolean
     * ignores case), this returns true. A value of "1", "yes", or an absent key gives false, so
     * ads go to AdMob instead.
     */
    @Override
    public boolean enable(Context context) {
        // value is null when the key is missing, and Boolean.parseBoolean(null) is false rather
        // than an exception.
        String value = MetaData.getInstance(context).getValue("UNION_TOPON_ENABLE");
        return super.enable(context) && Boolean.parseBoolean(value);
    }
}
