/*
 * Adapts the union SDK's plugin calls to UnionAdmob as a lazily created singleton, covering SDK
 * start-up and ad preloading, loading, showing and readiness checks. Each ad method wraps its call
 * in an EnableDoing and passes it, with the activity's application context, to the inherited
 * enableDoing. isAdReady checks enable directly instead, because it must return a value. The
 * login, tracking, preload, third-id and activity-result hooks are empty.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.admob.UnionAdmob;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.List;

public class PluginAdmob extends PluginBase {
    private static PluginAdmob INSTANCE;

    private PluginAdmob(Context context) {
        super(context);
    }

    /**
     * The instance is built once from LifecycleCallback.CREATE's application context, and every
     * later call returns it.
     */
    public static PluginAdmob getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginAdmob.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginAdmob(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    String clazzName() {
        // Fully qualified name of the wrapper class, supplied to PluginBase through this override.
        return "com.dalrevex.sdk.admob.UnionAdmob";
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        // This line is logged on every call, independent of enableDoing; the inner one is logged
        // only when the callback actually runs.
        Log.d("TAG", "Admob initApplication");
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Log.d("TAG", "Admob initsdk initApplication");
                // Receives the whole Application, not just its context.
                UnionAdmob.initSDK(application);
            }
        });
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        // Not Need Done
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcherCallback) {
        // Not Need Done
    }

    public void setMaxPreLoadAdNumber(Activity activity, int maxPreLoadAdNumber) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The number is forwarded as is; no validation happens in this class.
                UnionAdmob.setMaxPreLoadAdNumber(maxPreLoadAdNumber);
            }
        });
    }

    public void setPreLoadAdList(Activity activity,List<String> identifyList, UnionRole role) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The activity itself is forwarded with the list and role, while enableDoing gets
                // only the application context.
                UnionAdmob.setPreLoadAdList(activity,identifyList,role);
            }
        });
    }

    public void setAutoLoadAd(Activity activity,boolean isAutoLoadAd) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.setAutoLoadAd(isAutoLoadAd);
            }
        });
    }

    public void loadAd(Activity activity, String identify, UnionRole role, AdLoadListener loadListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The role argument is not passed on: UnionAdmob.loadAd receives only the
                // activity, identify and listener.
                UnionAdmob.loadAd(activity,identify,loadListener);
            }
        });
    }

    public void showAd(Activity activity, String identify, UnionRole role, AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.showAd(activity,identify,role,adListener);
            }
        });
    }

    public void loadAdToShow(Activity activity, String identify, UnionRole role, AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // Hands both loading and showing to a single UnionAdmob call, with the same
                // arguments as showAd.
                UnionAdmob.loadAdToShow(activity, identify, role, adListener);
            }
        });
    }

    public boolean isAdReady(Activity activity,String identify) {
        // Reports false when the plugin is disabled, without calling UnionAdmob, so callers cannot
        // tell "disabled" from "not yet loaded".
        if (enable(activity.getApplicationContext()))
            return UnionAdmob.isAdReady(identify);
        return false;
    }

    public void addTestingDevices(List<String> ids) {
        enableDoing(LifecycleCallback.CREATE.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionAdmob.addTestingDevices(ids);
            }
        });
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
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // Not Need Done
    }

    /**
     * Both trackEvent overloads are empty, so AdMob receives no custom events through this plugin.
     */
    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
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
