/*
 * Adapts the union SDK's plugin calls to UnionApplovin as a lazily created singleton, covering SDK
 * start-up and ad preloading, loading, showing and readiness checks. Ad methods wrap their call in
 * an EnableDoing and pass it, with the activity's application context, to the inherited
 * enableDoing. isAdReady and initApplication test enable directly, because each must produce a
 * result whether or not the plugin is enabled. Unlike the AdMob adapter, loadAd forwards the role,
 * and initialization reports back through the caller's dispatcher. The tracking, login, preload
 * and activity-result hooks are empty.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.applovin.UnionApplovin;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.List;

public class PluginApplovin extends PluginBase {
    private static PluginApplovin INSTANCE;

    private PluginApplovin(Context context) {
        super(context);
    }

    /**
     * The first call builds the instance from LifecycleCallback.CREATE's application context;
     * later calls reuse it.
     */
    public static PluginApplovin getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginApplovin.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginApplovin(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    String clazzName() {
        // Fully qualified name of the wrapper class, supplied to PluginBase through this override.
        return "com.dalrevex.sdk.applovin.UnionApplovin";
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        Log.d("TAG", "Applovin max initApplication");
        // The enable check is done here rather than through enableDoing, because both branches
        // answer the dispatcher in some way.
        if (enable(application.getApplicationContext())) {
            // The dispatcher is handed to UnionApplovin together with the application and the
            // activity.
            UnionApplovin.initSDK(application,activity, iDispatcherCallback);
        }else {
            // When the plugin is disabled, the caller still gets a success with an empty
            // JsonObject, so code waiting on init is not left without a reply.
            DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "Init successful", new JsonObject());
        }
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        // Not Need Done
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        // Not Need Done
    }

    public void setMaxPreLoadAdNumber(Activity activity, int maxPreLoadAdNumber) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The number is forwarded unchanged; this class applies no bounds to it.
                UnionApplovin.setMaxPreLoadAdNumber(maxPreLoadAdNumber);
            }
        });
    }

    public void setPreLoadAdList(Activity activity,List<String> identifyList, UnionRole role) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The activity itself is forwarded, while enableDoing receives only its
                // application context.
                UnionApplovin.setPreLoadAdList(activity,identifyList,role);
            }
        });
    }

    public void setAutoLoadAd(Activity activity,boolean isAutoLoadAd) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The flag is passed straight through; nothing in this class stores it.
                UnionApplovin.setAutoLoadAd(isAutoLoadAd);
            }
        });
    }

    public void loadAd(Activity activity, String identify, UnionRole role, AdLoadListener loadListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.loadAd(activity,identify,role, loadListener);
            }
        });
    }

    public void showAd(Activity activity, String identify, UnionRole role, AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.showAd(activity,identify,role,adListener);
            }
        });
    }

    public void loadAdToShow(Activity activity, String identify, UnionRole role, AdListener adListener) {
        enableDoing(activity.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // Hands both loading and showing to a single UnionApplovin call, with the same
                // arguments as showAd.
                UnionApplovin.loadAdToShow(activity, identify, role, adListener);
            }
        });
    }

    public boolean isAdReady(Activity activity,String identify) {
        // Returns false without calling UnionApplovin when the plugin is disabled, so "disabled"
        // and "not ready" look the same to callers.
        if (enable(activity.getApplicationContext()))
            return UnionApplovin.isAdReady(identify);
        return false;
    }

    public void addTestingDevices(List<String> ids) {
        enableDoing(LifecycleCallback.CREATE.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                UnionApplovin.addTestingDevices(ids);
            }
        });
    }


    @Override
    public void preLoad(Application application) {
        // Not Need Done
    }

    @Override
    public void relationThirdId(Context context, String url, String thirdId) {

    }

    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params) {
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
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Not Need Done
    }
}
