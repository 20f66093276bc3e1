/*
 * Adapts the union SDK's plugin calls to UnionAdjust as a lazily created singleton. Most methods
 * wrap their work in an EnableDoing and pass it, with a context, to the inherited enableDoing;
 * getAttributionString checks enable itself. enable adds a second condition to the parent's check:
 * the ADJUST_TOKEN metadata must be non-empty. initApplication starts UnionAdjust from metadata,
 * initActivity loads the server-sent event map into TrackEvent, and relationThirdId reports the
 * Adjust id to the backend once per user and id pair.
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
import com.dalrevex.sdk.adjust.UnionAdjust;
import com.dalrevex.sdk.adjust.analytics.TrackEvent;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.uuid.UnionUUID;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.UploadAdjustId;

import java.util.HashMap;

public class PluginAdjust extends PluginBase {
    private static PluginAdjust INSTANCE;

    private PluginAdjust(Context context) {
        super(context);
    }

    /**
     * The first call creates the instance from LifecycleCallback.CREATE's application context.
     * Later calls return that same object, whatever context is current.
     */
    public static PluginAdjust getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginAdjust.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginAdjust(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.adjust.UnionAdjust";
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherInit) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAdjust - initApplication doing");
                Context context = application.getApplicationContext();
                String union_env = MetaData.getInstance(context).getValue("UNION_ENV");
                // Debug mode is on only when UNION_ENV is exactly "sandbox" or "feature"; any
                // other value, including a missing one, selects non-debug.
                boolean isDebug = ("sandbox".equals(union_env) || "feature".equals(union_env));
                String adjust_token = MetaData.getInstance(context).getValue("ADJUST_TOKEN");
                // An empty or missing ADJUST_TOKEN aborts initialization with
                // IllegalArgumentException, thrown from inside the callback, so Adjust is never
                // started without a token.
                if (TextUtils.isEmpty(adjust_token)) {
                    throw new IllegalArgumentException("Adjust Token is not set");
                }
                UnionAdjust.init(
                        context,
                        adjust_token,
                        MetaData.getInstance(context).getValue("UNION_PLATFORM"),
                        UnionUUID.getUuid(context),
                        isDebug
                );
            }
        });
    }

    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                // Only a non-null, non-empty adjust map replaces the TrackEvent mapping; otherwise
                // whatever mapping TrackEvent already holds is left as is.
                if (eventBody != null && eventBody.adjust != null && eventBody.adjust.size() > 0) {
                    TrackEvent.getInstance().setEventsMap(eventBody.adjust);
                }
            }
        });
    }

    @Override
    public void preLoad(Application application) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            @Override
            public void doing() {
                // The returned id is discarded; only the call itself matters here.
                UnionAdjust.adjustId();
            }
        });
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        // Not Need Done
    }

    @Override
    public void relationThirdId(Context context, String url, String userId) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                Logger.print("PluginAdjust - relationThirdId doing");
                String adid = UnionAdjust.adjustId();
                // Nothing is uploaded until Adjust has an id; a later call tries again once one is
                // available.
                if (!TextUtils.isEmpty(adid)) {
                    // Keeps one cache flag per user and id pair. For example, userId "42" with
                    // adid "abc" gives "adjust-42-abc", so a new user or a changed id triggers a
                    // new upload.
                    String key = String.format("adjust-%s-%s", userId, adid);
                    if (!Cache.getInstance().getFileCache(context).readBoolean(key, false)) {
                        DispatcherSuccess<None> dispatcher = new DispatcherSuccess<None>() {
                            @Override
                            public void onSuccess(String msg, None data) {
                                // The flag is written only after a successful response, so a
                                // failed upload leaves it false and the next call uploads again.
                                Cache.getInstance().getFileCache(context).writeBoolean(key, true);
                            }
                        };
                        UnionHttpApi.uploadAdjustId(context,
                                new UploadAdjustId(userId, adid),
                                dispatcher,
                                new TypeToken<Resp<None>>() {
                                });
                    }
                }
            }
        });
    }

    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> params) {
        // Not Need Done
    }

    @Override
    public void trackEvent(Context context, String eventName) {
        // Delegates to the map overload with an empty map rather than null.
        trackEvent(context, eventName, new HashMap<String, Object>(0));
    }

    @Override
    public void trackEvent(final Context context, final String eventName, final HashMap<String, Object> params) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionAdjust.trackEvent(context, eventName, params);
            }
        });
    }

    @Override
    public void trackRevenueEvent(Context context, final String eventName, final UnionPay unionPay) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Amount and currency come from unionPay; the extra parameter map is always empty
                // here.
                UnionAdjust.trackRevenueEvent(eventName, unionPay.getAmount(), unionPay.getCurrency(), new HashMap<String, Object>(0));
            }
        });
    }
    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent event, HashMap<String, Object> params) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                if (event != null) {
                    // Adds the event name with value 1 to the caller's own map, changing it; a
                    // null map is passed to UnionAdjust unchanged.
                    if (params != null) {
                        params.put(event.eventName, 1);
                    }
                    UnionAdjust.trackSpecialEvent(context,event,params);
                }else {
                    // A null event is only logged; nothing is sent to Adjust.
                    Log.e("TAG","adjust trackSpecialRevenueEvent invalid: ");
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Not Need Done
    }

    public String getAttributionString(Activity activity) {
        // Returns null without calling UnionAdjust when the plugin is not enabled.
        if (enable(activity.getApplicationContext()))
            return UnionAdjust.getAttributionString(activity.getApplicationContext());
        return null;
    }

    public void cleanAttributionData(Context context) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                // Uses the application context even when an activity is passed in.
                UnionAdjust.cleanAttributionData(context.getApplicationContext());
            }
        });
    }

    public void onResume(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                UnionAdjust.onResume();
            }
        });
    }

    public void onPause(Activity activity) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                UnionAdjust.onPause();
            }
        });
    }

    @Override
    public boolean enable(Context context) {
        String value = MetaData.getInstance(context).getValue("ADJUST_TOKEN");
        // The parent's check alone is not enough: a missing or empty ADJUST_TOKEN makes enable
        // return false even when the parent returns true.
        return super.enable(context) && !TextUtils.isEmpty(value);
    }
}
