/*
 * Routes the SDK's plugin calls to the UnionAppsFlyer wrapper, and runs each action only when
 * enable passes: the wrapper class must be reported by Clazz.isDependency and the
 * APPSFLYER_DEV_KEY metadata entry must be non-empty. One lazily built instance is shared, created
 * from the application context held by LifecycleCallback.CREATE. initApplication passes the dev
 * key, debug flag and device id to UnionAppsFlyer.init. startGDPRUser and startNonGDPRUser call
 * UnionAppsFlyer.start with consent flags. relationThirdId uploads the AppsFlyer UID for a user
 * once per user/UID pair, and the track methods forward events to the wrapper.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.appsflyer.UnionAppsFlyer;
import com.dalrevex.sdk.appsflyer.analytics.TrackEvent;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;
import com.dalrevex.sdk.http.request.UploadAppsFlyerId;

import java.util.HashMap;
import java.util.List;

public class PluginAppsFlyer extends PluginBase {
    /**
     * Single shared instance, built on the first getInstance call and reused afterwards.
     */
    private static volatile PluginAppsFlyer INSTANCE;

    private PluginAppsFlyer(Context context) {
        super(context);
    }

    /**
     * Double-checked locking, so only the first caller constructs the instance. The constructor's
     * enable call dispatches to this class's override, so the APPSFLYER_DEV_KEY metadata is read
     * at construction as well.
     */
    public static PluginAppsFlyer getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginAppsFlyer.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginAppsFlyer(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - initApplication doing");
                Context context = application.getApplicationContext();
                // isDebug is true only for the UNION_ENV values "sandbox" and "feature". Any other
                // value, including a missing one, gives false, because the literal is the receiver
                // of equals.
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                boolean isDebug = "sandbox".equals(mode) || "feature".equals(mode);

                String devKey = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                if (TextUtils.isEmpty(devKey))
                    throw new IllegalArgumentException("appsflyer dev key is not set");

                // The device id from Device.getDeviceId goes in as the last argument, next to the
                // dev key and the debug flag.
                UnionAppsFlyer.init(context, devKey, isDebug, Device.getDeviceId(context));
            }
        });
    }

    /**
     * 有ad_user_data和ad_personalization则按照这樣配置，如果缺失，默认都为TRUE
     *
     * @param context
     * @param consentModeItemRequestList
     */
    public void startGDPRUser(Context context, List<ConsentModeItemRequest> consentModeItemRequestList) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - start doing");
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                boolean isDebug = "sandbox".equals(mode) || "feature".equals(mode);

                String devKey = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                if (TextUtils.isEmpty(devKey))
                    throw new IllegalArgumentException("appsflyer dev key is not set");

                String deviceId = Device.getDeviceId(context);
                // Both flags start true. Each list item whose type matches sets its flag, and a
                // later item of the same type overrides an earlier one: value 2 gives true, any
                // other value gives false. Example: [ad_user_data=2, ad_personalization=1] gives
                // true and false, while an empty list keeps both true. A null list throws
                // NullPointerException in the for-each loop.
                boolean ad_user_data = true;
                boolean ad_personalization = true;
                for (ConsentModeItemRequest consentModeItemRequest : consentModeItemRequestList) {
                    if (TextUtils.equals(consentModeItemRequest.type, "ad_user_data")) {
                        ad_user_data = consentModeItemRequest.value == 2;
                    } else if (TextUtils.equals(consentModeItemRequest.type, "ad_personalization")) {
                        ad_personalization = consentModeItemRequest.value == 2;
                    }
                }
                // The fifth argument is true here and false in startNonGDPRUser, which separates
                // the two start paths. The last two arguments are the consent flags computed
                // above.
                UnionAppsFlyer.start(
                        context,
                        devKey,
                        isDebug,
                        deviceId,
                        true,
                        ad_user_data,
                        ad_personalization
                );
            }
        });
    }

    /**
     * Same start sequence as startGDPRUser, but with no consent list: it passes false as the fifth
     * argument and true for both consent flags.
     */
    public void startNonGDPRUser(Context context) {
        enableDoing(context.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - start doing");
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                boolean isDebug = "sandbox".equals(mode) || "feature".equals(mode);

                String devKey = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
                if (TextUtils.isEmpty(devKey))
                    throw new IllegalArgumentException("appsflyer dev key is not set");

                String deviceId = Device.getDeviceId(context);
                UnionAppsFlyer.start(
                        context,
                        devKey,
                        isDebug,
                        deviceId,
                        false,
                        true,
                        true
                );
            }
        });
    }

    /**
     * Class name that PluginBase.enable hands to Clazz.isDependency. While that check fails, every
     * enableDoing body in this class is skipped.
     */
    @Override
    String clazzName() {
        return "com.dalrevex.sdk.appsflyer.UnionAppsFlyer";
    }

    /**
     * Copies eventBody.appsflyer into the TrackEvent singleton only when it is non-null and
     * non-empty. A null body or an empty map therefore leaves any map set earlier in place.
     */
    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        this.enableDoing(activity, new EnableDoing() {
            public void doing() {
                if (eventBody != null && eventBody.appsflyer != null && eventBody.appsflyer.size() > 0) {
                    TrackEvent.getInstance().setEventsMap(eventBody.appsflyer);
                }
            }
        });
    }

    @Override
    public void preLoad(Application application) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {

            }
        });
    }

    /**
     * Links userId to the current AppsFlyer UID on the server at most once per pair. For user 42
     * and UID abc the flag key is "appsFlyer-42-abc". The flag is written only inside the success
     * callback, so a request that fails is sent again on the next call, and a new UID for the same
     * user produces a new key and a new upload.
     */
    @Override
    public void relationThirdId(Context context, String url, String userId) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAppsFlyer - relationThirdId doing");
                final String appsflyerId = UnionAppsFlyer.appsFlyerUID(context);
                // An empty or null UID means there is nothing to link yet, and the call does
                // nothing.
                if (!TextUtils.isEmpty(appsflyerId)) {
                    final String cache_key = String.format("appsFlyer-%s-%s", userId, appsflyerId);
                    if (!Cache.getInstance().getFileCache(context).readBoolean(cache_key, false)) {
                        DispatcherSuccess<None> callback = new DispatcherSuccess<None>() {
                            @Override
                            public void onSuccess(String msg, None data) {
                                // The flag is set only after the server accepts the upload;
                                // setting it before the request would stop a failed upload from
                                // ever being retried.
                                Cache.getInstance().getFileCache(context).writeBoolean(cache_key, true);
                            }
                        };
                        UploadAppsFlyerId model = new UploadAppsFlyerId(userId, appsflyerId);

                        // The anonymous TypeToken subclass keeps the generic type Resp<None>
                        // available at runtime, so the response can be parsed into it.
                        UnionHttpApi.uploadAppsFlyerId(
                                context,
                                model,
                                callback,
                                new TypeToken<Resp<None>>() {
                                }
                        );
                    }
                }
            }
        });
    }

    /**
     * Delegates with an empty property map, so this path never hands null properties to the
     * wrapper.
     */
    @Override
    public void trackEvent(Context context, String eventName) {
        trackEvent(context, eventName, new HashMap<>(0));
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, Object> properties) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAppsFlyer.trackEvent(context, eventName, properties);
            }
        });
    }

    /**
     * Sends the amount and currency taken from pay, with an empty extra map. pay must be non-null
     * once the plugin is enabled, because its getters are called without a check.
     */
    @Override
    public void trackRevenueEvent(Context context, String eventName, UnionPay pay) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAppsFlyer.trackRevenueEvent(
                        context,
                        eventName,
                        pay.getAmount(),
                        pay.getCurrency(),
                        new HashMap<>(0)
                );
            }
        });
    }

    /**
     * Passes income, currency and eventMap to the same UnionAppsFlyer.trackRevenueEvent
     * overload that completed payments use.
     */
    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> eventMap) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAppsFlyer.trackRevenueEvent(context, eventName, income, currency, eventMap);
            }
        });
    }

    /**
     * A null special event is logged and dropped instead of being forwarded.
     */
    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent sdkSpecialEvent, HashMap<String, Object> eventMap) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                if (sdkSpecialEvent != null) {
                    UnionAppsFlyer.trackSpecialEvent(context, sdkSpecialEvent, eventMap);
                } else {
                    Log.e("TAG", "adjust trackSpecialRevenueEvent invalid: ");
                }
            }
        });
    }

    public void onResume(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            public void doing() {
            }
        });
    }

    public void onPause(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            public void doing() {
            }
        });
    }

    /**
     * Returns an empty string when disabled, whereas getAttributionString below returns null in
     * the same case.
     */
    public String getAppsFlyerUID(Context context) {
        if (enable(context.getApplicationContext())) {
            return UnionAppsFlyer.appsFlyerUID(context.getApplicationContext());
        }
        return "";
    }

    /**
     * Returns null when the plugin is disabled.
     */
    public String getAttributionString(Context context) {
        if (enable(context.getApplicationContext())) {
            return UnionAppsFlyer.getAttributionString(context.getApplicationContext());
        }
        return null;
    }

    /**
     * Always gives the wrapper the application context, even when an Activity is passed in.
     */
    public void cleanAttributionData(Context context) {
        enableDoing(context, new EnableDoing() {
            public void doing() {
                UnionAppsFlyer.cleanAttributionData(context.getApplicationContext());
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }


    @Override
    public void login(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {

    }

    /**
     * Adds a metadata rule on top of the base class check. PluginBase caches the class result in
     * isEnable once it is true, but APPSFLYER_DEV_KEY is read again on every call, so an empty key
     * disables the plugin even when the class is present.
     */
    @Override
    public boolean enable(Context context) {
        String devKey = MetaData.getInstance(context).getValue("APPSFLYER_DEV_KEY");
        return super.enable(context) && !TextUtils.isEmpty(devKey);
    }
}
