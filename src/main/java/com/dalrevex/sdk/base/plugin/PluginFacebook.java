/*
 * Routes the SDK's plugin calls to the UnionFacebook wrapper and its sign-in, share and event
 * helpers. Each call is guarded only by PluginBase's class check, with no metadata needed to
 * enable the plugin. One lazily built instance is shared. login reads the
 * com.facebook.sdk.ApplicationId metadata; when isWamGb is true it chains sign-in, a business
 * token request and a business id request before reporting, otherwise it reports straight after
 * sign-in. Results reach the caller's Dispatcher through DispatcherManager, and trackEvent sends a
 * few SDK event names as a standard fb_mobile event plus a fixed SDK name.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.event.SDKSpecialEvent;
import com.dalrevex.sdk.facebook.UnionFacebook;
import com.dalrevex.sdk.facebook.analytics.TrackEvent;
import com.dalrevex.sdk.facebook.authentication.FacebookSignIn;
import com.dalrevex.sdk.facebook.share.FacebookShare;
import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.WamStorage;

import java.util.HashMap;

public class PluginFacebook extends PluginBase {
    /**
     * Single shared instance, built on the first getInstance call and reused afterwards.
     */
    private static PluginFacebook INSTANCE;

    private PluginFacebook(Context context) {
        super(context);
    }

    /**
     * Double-checked locking, so only the first caller constructs the instance, using the
     * application context held by LifecycleCallback.CREATE.
     */
    public static PluginFacebook getInstance() {
        if (INSTANCE == null) {
            synchronized (PluginFacebook.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PluginFacebook(LifecycleCallback.CREATE.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initApplication(Application application, Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        enableDoing(application.getApplicationContext(), new EnableDoing() {
            public void doing() {
                Logger.print("PluginFacebook", "initApplication doing");
                Context context = application.getApplicationContext();
                String mode = MetaData.getInstance(context).getValue("UNION_ENV");
                // isDebug is true only for the UNION_ENV values "sandbox" and "feature"; a missing
                // or different value gives false.
                boolean isDebug = "sandbox".equals(mode) || "feature".equals(mode);
                UnionFacebook.init(context, isDebug);
            }
        });
    }

    @Override
    public void preLoad(Application application) {
    }

    @Override
    String clazzName() {
        return "com.dalrevex.sdk.facebook.UnionFacebook";
    }

    /**
     * Copies eventBody.facebook into the TrackEvent instance only when it is non-null and
     * non-empty, so an empty map never replaces one set earlier.
     */
    @Override
    public void initActivity(Activity activity, SDKEventBody eventBody) {
        this.enableDoing(activity.getApplicationContext(), new EnableDoing() {
            public void doing() {
                if (eventBody != null && eventBody.facebook != null && eventBody.facebook.size() > 0) {
                    TrackEvent.getInstance(activity).setEventsMap(eventBody.facebook);
                }
            }
        });
    }

    @Override
    public void login(Activity activity, Dispatcher<JsonObject> iDispatcherCallback) {
        enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                // If the app id is missing, the method shows a toast and returns before sign-in
                // starts, and the dispatcher gets neither success nor failure.
                String appId = MetaData.getInstance(activity).getValue("com.facebook.sdk.ApplicationId");
                if (TextUtils.isEmpty(appId)) {
                    Toaster.show(activity, "Facebook Id is not set");
                    return;
                }
                FacebookSignIn.SignInCallback callback;

                if (MetaData.getInstance(activity).isWamGb()) {
                    callback = new FacebookSignIn.SignInCallback() {
                        @Override
                        public void onSuccess(String openId, JsonObject openUserInfo) {
                            // The result JSON is built before the business calls, so the reported
                            // openId and openUserInfo are the sign-in values whatever those calls
                            // return.
                            JsonObject object = new JsonObject();
                            object.addProperty("openId", openId);
                            object.addProperty("openUserInfo", openUserInfo.toString());

                            // A failed business token request still reports login success with the
                            // sign-in data. A failed business id request shows a toast and reports a
                            // failure with code -1.
                            UnionFacebook.requestBusinessToken(activity, openId, openUserInfo, new FacebookSignIn.SignInCallback() {
                                @Override
                                public void onSuccess(String openId, JsonObject openUserInfo) {
                                    // businessToken is optional in the response and is stored only
                                    // when present; the business id request runs either way.
                                    if (openUserInfo.has("businessToken")) {
                                        String businessToken = openUserInfo.get("businessToken").getAsString();
                                        WamStorage.setFacebookBusinessToken(activity, businessToken);
                                    }

                                    UnionFacebook.requestBusinessId(activity, new FacebookSignIn.FetchAppsCallback() {
                                        @Override
                                        public void onSuccess(String businessId) {
                                            // The business id is stored before success is
                                            // dispatched, so it is already in WamStorage when the
                                            // dispatcher is called.
                                            WamStorage.setFacebookBusinessId(activity, businessId);
                                            DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "login success", object);
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            Toaster.show(activity, msg);
                                            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, msg);
                                        }
                                    });

                                }

                                @Override
                                public void onFailure(String msg) {
                                    DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "login success", object);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {
                            Toaster.show(activity, msg);
                            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, msg);
                        }
                    };
                } else {
                    // Without isWamGb, success is reported straight from the sign-in result, with
                    // the same openId/openUserInfo JSON shape as the other branch.
                    callback = new FacebookSignIn.SignInCallback() {
                        @Override
                        public void onSuccess(String openId, JsonObject openUserInfo) {
                            JsonObject object = new JsonObject();
                            object.addProperty("openId", openId);
                            object.addProperty("openUserInfo", openUserInfo.toString());
                            DispatcherManager.getInstance().onSuccess(iDispatcherCallback, "login success", object);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Toaster.show(activity, msg);
                            DispatcherManager.getInstance().onFailure(iDispatcherCallback, -1, msg);
                        }
                    };
                }
                // Both callback branches report a sign-in failure the same way: a toast plus a
                // dispatcher failure with code -1.
                UnionFacebook.login(activity, appId, callback);
            }
        });
    }

    /**
     * Success passes the share message with a new None. Failure reports the fixed code 3685 and
     * the message.
     */
    public void share(Activity activity, SharePicture sharePicture, Dispatcher<None> iDispatcherCallback) {
        this.enableDoing(activity, new EnableDoing() {
            @Override
            public void doing() {
                FacebookShare.getInstance().share(activity, sharePicture, new ShareCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        DispatcherManager.getInstance().onSuccess(iDispatcherCallback, msg, new None());
                    }

                    @Override
                    public void onFailure(String msg) {
                        DispatcherManager.getInstance().onFailure(iDispatcherCallback, 3685, msg);
                    }
                });
            }
        });
    }

    @Override
    public void relationThirdId(Context context, String url, String userId) {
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
                // eventName must be non-null once the plugin is enabled, because a switch on a
                // null String throws NullPointerException. Each mapped group sends two events with
                // the same properties.
                switch (eventName) {
                    case "initiated_checkout":
                    case "open_pay_interface":
                        UnionFacebook.trackEvent(context, "fb_mobile_initiated_checkout", properties);
                        UnionFacebook.trackEvent(context, "open_pay_interface", properties);
                        break;
                    // All three inputs send fb_mobile_complete_registration and then
                    // adjustguest_reg. For example, "adjustgust_reg" and "complete_registration"
                    // are both reported under the name adjustguest_reg.
                    case "adjustguest_reg":
                    case "adjustgust_reg":
                    case "complete_registration":
                        UnionFacebook.trackEvent(context, "fb_mobile_complete_registration", properties);
                        UnionFacebook.trackEvent(context, "adjustguest_reg", properties);
                        break;
                    case "complete_tutorial":
                        UnionFacebook.trackEvent(context, "fb_mobile_tutorial_completion", properties);
                        UnionFacebook.trackEvent(context, "complete_tutorial", properties);
                        break;
                    default:
                        // Names that are not mapped above are sent unchanged, as a single event.
                        UnionFacebook.trackEvent(context, eventName, properties);
                }
            }
        });
    }

    /**
     * Sends only the amount and currency from pay; pay must be non-null once the plugin is
     * enabled.
     */
    @Override
    public void trackRevenueEvent(Context context, String eventName, UnionPay pay) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionFacebook.trackRevenueEvent(context, pay.getAmount(), pay.getCurrency());
            }
        });
    }

    /**
     * Forwards income, currency and eventMap to the wrapper's pre-revenue call.
     */
    @Override
    public void trackPreRevenueEvent(Context context, String eventName, double income, String currency, double revenue, HashMap<String, Object> eventMap) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                UnionFacebook.trackPreRevenueEvent(context, income, currency, eventMap);
            }
        });
    }

    /**
     * When the map is non-null, the event's own name is put into it with value 1 before sending,
     * which changes the caller's map in place. A null map is forwarded unchanged, and a null event
     * is only logged.
     */
    @Override
    public void trackSpecialRevenueEvent(Context context, SDKSpecialEvent sdkSpecialEvent, HashMap<String, Object> eventMap) {
        enableDoing(context, new EnableDoing() {
            @Override
            public void doing() {
                if (sdkSpecialEvent != null) {
                    if (eventMap != null) {
                        eventMap.put(sdkSpecialEvent.eventName, 1);
                    }
                    UnionFacebook.trackSpecialEvent(context, sdkSpecialEvent, eventMap);
                } else {
                    Log.e("TAG", "facebook trackSpecialRevenueEvent invalid: ");
                }
            }
        });
    }

    /**
     * Uses only the class check, with no metadata requirement.
     */
    @Override
    public boolean enable(Context context) {
        return super.enable(context);
    }

    /**
     * Forwards every activity result to UnionFacebook without filtering by request code.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        enableDoing(activity, new EnableDoing() {
            public void doing() {
                UnionFacebook.onActivityResult(requestCode, resultCode, data);
            }
        });
    }
}
