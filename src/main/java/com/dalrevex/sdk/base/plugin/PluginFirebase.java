/*
 * Adapts the union SDK's calls to UnionFirebase (analytics, consent mode and Google sign-in) as a
 * lazily created singleton, enabled by the class check alone. initActivity loads the server-sent
 * firebase event map; setConsent turns the consent items into granted flags (value 2 grants), and
 * setInitConsent grants every consent type.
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
import com.dalrevex.sdk.firebase.UnionFirebase;
import com.dalrevex.sdk.http.request.ConsentModeItemRequest;

import java.util.HashMap;
import java.util.List;

/**
 * Forwards the union SDK's plugin calls to static UnionFirebase methods, each wrapped in an
 * EnableDoing callback handed to PluginBase's enableDoing, so nothing reaches Firebase unless that
 * gate runs the callback. Plain and special events go out as Firebase events, while real and
 * pre-computed purchases both go through the one UnionFirebase.trackRevenueEvent with just an
 * amount and a currency. The single instance is built once from LifecycleCallback.CREATE's context
 * and reused by every later call. preLoad and onActivityResult do nothing here.
 */
public class PluginFirebase extends PluginBase {
    /**
     * These four types are granted by setInitConsent; setConsent never reads this array, so it can
     * send types outside it.
     */
    private static final String[] CONSENT_TYPES = {"ad_storage", "analytics_storage", "ad_user_data", "ad_personalization"};

    private static PluginFirebase INSTANCE;

    private PluginFirebase(Context context) {
        super(context);
    }

    public static PluginFirebase getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginFirebase.class) {
                if (INSTANCE == null) {
                    // The context comes from LifecycleCallback.CREATE, so getInstance must not run
                    // before ChannelManager.channelOnCreate has called its init.
                    INSTANCE = new PluginFirebase(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    String clazzName() {
        // Must name the same UnionFirebase class imported above; moving or renaming that adapter
        // means changing this string too.
        return "com.dalrevex.sdk.firebase.UnionFirebase";
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> dispatcher) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // Uses the application's context; the activity and dispatcher passed in are not
                // used.
                UnionFirebase.init(application.getApplicationContext());
            }
        });
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                // A null body, a missing firebase map or an empty one skips the call, so a map set
                // earlier stays in place rather than being cleared.
                if (eventBody != null && eventBody.firebase != null && eventBody.firebase.size() > 0) {
                    UnionFirebase.setEventsMap(eventBody.firebase);
                }
            }
        });
    }

    public void setInitConsent(Context context) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                HashMap<String, Boolean> consent = new HashMap<>();
                for (String type : CONSENT_TYPES) {
                    consent.put(type, true);
                }
                // All four types go out as true; a later setConsent changes only the types it
                // lists.
                UnionFirebase.setConsent(context, consent);
            }
        });
    }

    public void setConsent(Context context, List<ConsentModeItemRequest> items) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Types missing from the list keep what Firebase had before.
                HashMap<String, Boolean> consent = new HashMap<>();
                for (ConsentModeItemRequest item : items) {
                    // Worked case: value 2 gives true, while 0, 1 or any other number gives false;
                    // if a type repeats, the last item's value wins.
                    consent.put(item.type, item.value == 2);
                }
                UnionFirebase.setConsent(context, consent);
            }
        });
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                // The dispatcher is handed on unchanged, so the sign-in result is delivered by
                // UnionFirebase, not by this plugin.
                UnionFirebase.login(activity, dispatcher);
            }
        });
    }

    /**
     * The cloud messaging token.
     */
    public void getToken(final Context context, final Dispatcher<String> dispatcher) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionFirebase.getToken(context, dispatcher);
            }
        });
    }

    @Override
    public void relationThirdId(Context context, String url, String userId) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Only userId reaches Firebase; url is not used here.
                UnionFirebase.setUserId(userId);
            }
        });
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // Capacity 0 because no parameters are added.
        trackEvent(context, eventName, new HashMap<String, Object>(0));
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, Object> params) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionFirebase.trackEvent(context, eventName, params);
            }
        });
    }

    @Override
    public void trackRevenueEvent(Context context, String eventName, UnionPay unionPay) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Only amount and currency are sent, under the event name given, such as "revenue"
                // from SDKTrackManager.
                UnionFirebase.trackRevenueEvent(context, eventName, unionPay.getAmount(), unionPay.getCurrency());
            }
        });
    }

    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Income is sent as the amount; revenue and params are not forwarded.
                UnionFirebase.trackRevenueEvent(context, eventName, income, currency);
            }
        });
    }

    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // A null event is dropped; otherwise it goes out as a plain event under its
                // eventName, such as FIRST_PURCHASE with the amount, currency and sku_id copy from
                // SDKTrackManager.
                if (event != null) {
                    UnionFirebase.trackEvent(context, event.eventName, params);
                }
            }
        });
    }

    @Override
    public void preLoad(Application application) {
        // Not Need Done
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Not Need Done
    }
}
