/*
 * Base of the SDK facade. Implements UserCenterApi and every SDKApi operation except the purchase
 * family (UnionSDK has those), and declares the ad, Adjust, SKU, Play services and Crashlytics
 * hooks that UnionSDKBase fills. Each operation goes through the piece that does the work: the
 * server calls of UnionHttpApi, the plugins, the user center, the web dialogs, the event managers,
 * Device and MetaData. Sign-ins and sign-outs are also told to the game's UnionListener.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.plugin.PluginAdmob;
import com.dalrevex.sdk.base.plugin.PluginApplovin;
import com.dalrevex.sdk.base.plugin.PluginBase;
import com.dalrevex.sdk.base.plugin.PluginFacebook;
import com.dalrevex.sdk.base.plugin.PluginFirebase;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.base.plugin.PluginVK;
import com.dalrevex.sdk.base.storage.EUStorage;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.ChangePassword;
import com.dalrevex.sdk.http.request.GetAnnouncementDetail;
import com.dalrevex.sdk.http.request.GetAnnouncementList;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.OnlyBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SetCloudCustomData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.SignInWithThird;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.utils.netdiagnosis.NetDiag;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.ucenter.UserCenter;
import com.dalrevex.sdk.ucenter.UserCenterApi;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class SDKBase extends QuickLogin implements SDKApi, UserCenterApi {
    // file-cache key of the language the game chose
    private static final String KEY_LANGUAGE = "union_language";
    private UnionListener unionListener;

    public abstract void loadAd(Activity activity, String identify, UnionRole role, AdLoadListener adLoadListener);

    public abstract void showAd(Activity activity, String identify, UnionRole role, AdListener adListener);

    public abstract void adjustAppWillOpenUrl(Uri data, Context applicationContext);

    public abstract void adjustOnResume();

    public abstract void adjustOnPause();

    public abstract void setSkuList(Context context, List<String> skuList);

    public abstract int hasGooglePlayServices(Activity activity);

    public abstract void setFirebaseCrashlyticsUserId(String uid);

    public abstract void setFirebaseCrashlyticsCustomKey(String key, String value);

    public abstract void setFirebaseCrashlyticsLog(String msg);

    /**
     * Fetches the config (ResponseCallback keeps it), then starts the plugins, the consent step and
     * the network diagnosis. The consent step ends in PluginManager.initPluginAdvertising, whose
     * AppLovin step answers the game's dispatcher; a config failure answers it at once.
     */
    @Override
    public void initSDK(final Application app, final Activity activity, final Dispatcher<JsonObject> unionDispatcher) {
        Logger.print("Method - initSDK");
        UnionHttpApi.getSdkConfig(app, new GetSdkConfig(MetaData.getInstance(app).getValue("UNION_GAME_KEY")), new Relay<UnionConfig>(unionDispatcher) {
            @Override
            public void onSuccess(String msg, UnionConfig config) {
                PluginManager.getInstance().initApplication(app, activity, unionDispatcher);
                EUStorage.init(app, activity, unionDispatcher);
                // runs only when the config has a network_report_url
                NetDiag.getInstance().initNetDiagnosis(app);
            }
        }, new TypeToken<Resp<UnionConfig>>() {
        });
    }

    /**
     * Kept in the file cache; attachBaseContext applies it to the contexts made afterwards.
     */
    @Override
    public void setLanguage(Activity activity, String lang) {
        Logger.print("Method - setLanguage", lang);
        Cache.getInstance().getFileCache(activity).writeString(KEY_LANGUAGE, lang);
    }

    @Override
    public void getIpInfo(Activity activity, Dispatcher<UnionIpInfo> unionDispatcher) {
        UnionHttpApi.getIpInfo(activity, new UnionReqBody(), unionDispatcher, new TypeToken<Resp<UnionIpInfo>>() {
        });
    }

    @Override
    public void getCountryInfo(Activity activity, boolean needTranslate, Dispatcher<UnionIpInfo> dispatcher) {
        JsonObject body = new JsonObject();
        body.addProperty("need_translate", needTranslate);
        UnionHttpApi.getCountryInfo(activity, body, dispatcher, new TypeToken<Resp<UnionIpInfo>>() {
        });
    }

    /**
     * The user center's sign-in pages: register/login, or quick login when accounts are saved.
     */
    @Override
    public void signIn(Activity activity, Dispatcher<UnionUser> unionDispatcher) {
        Logger.print("Method - signIn");
        UserCenter.launchLoginUserCenterUI(activity, signedIn(activity, null, unionDispatcher));
    }

    @Override
    public void signInWithVisitor(Activity activity, Dispatcher<UnionUser> unionDispatcher) {
        Logger.print("Method - signInWithVisitor");
        defaultLogin(activity, signedIn(activity, null, unionDispatcher));
    }

    /**
     * channel: facebook, google, pgs or vk; its plugin signs in, then the server.
     */
    @Override
    public void signInWithThird(Activity activity, String channel, Dispatcher<UnionUser> unionDispatcher) {
        Logger.print("Method - signInWithThird", channel);
        third(activity, channel, false, unionDispatcher);
    }

    /**
     * Sign-in with the Google Play Games account.
     */
    @Override
    public void signInWithGID(Activity activity, Dispatcher<UnionUser> unionDispatcher) {
        Logger.print("Method - signInWithGID");
        third(activity, UnionConstants.LOGIN_TYPE_PGS, false, unionDispatcher);
    }

    @Override
    public void signInWithAccount(Activity activity, String account, String pass, Dispatcher<UnionUser> unionDispatcher) {
        Logger.print("Method - signInWithAccount");
        UnionHttpApi.loginByUsernameAndPwd(activity, new SignInWithAccount(account, pass),
                new DispatcherWithLoading<>(activity, signedIn(activity, UnionConstants.LOGIN_TYPE_ACCOUNT, unionDispatcher)),
                new TypeToken<Resp<UnionUser>>() {
                });
    }

    /**
     * Sends a binding captcha to the email address.
     */
    @Override
    public void sendGuardCode(Activity activity, String account, Dispatcher<None> dispatcher) {
        UnionHttpApi.sendCaptchaToEmail(activity, new SendGuardCode(account, "bind"), new DispatcherWithLoading<>(activity, dispatcher),
                new TypeToken<Resp<None>>() {
                });
    }

    /**
     * The channel (facebook, google, pgs, vk) whose account is bound to the
     * signed-in user.
     */
    @Override
    public void bindWithThird(Activity activity, String channel, Dispatcher<UnionUser> dispatcher) {
        Logger.print("Method - bindWithThird", channel);
        third(activity, channel, true, dispatcher);
    }

    /**
     * The Firebase plugin gives the cloud messaging token, which goes to the server.
     */
    @Override
    public void uploadCloudMessageToken(final Activity activity, final Dispatcher<None> dispatcher) {
        PluginFirebase.getInstance().getToken(activity, new Relay<String>(dispatcher) {
            @Override
            public void onSuccess(String msg, String token) {
                JsonObject body = new JsonObject();
                body.addProperty("token", token);
                UnionHttpApi.uploadFirebaseToken(activity, body, dispatcher, new TypeToken<Resp<None>>() {
                });
            }
        });
    }

    /**
     * Binds an email account with a password to the signed-in user, proved by the captcha sent by
     * sendGuardCode.
     */
    @Deprecated
    @Override
    public void bindWithAccount(Activity activity, String account, String pass, String captcha, Dispatcher<UnionUser> dispatcher) {
        UnionHttpApi.bindWithUsernameAndPwd(activity, credentials(account, pass, captcha), new DispatcherWithLoading<>(activity, dispatcher),
                new TypeToken<Resp<UnionUser>>() {
                });
    }

    @Deprecated
    @Override
    public void stopHbLogs(Activity activity) {
        closeHBLogs(activity);
    }

    @Deprecated
    @Override
    public void logout(Activity activity, Dispatcher<None> unionDispatcher) {
        Logger.print("Method - logout");
        UnionHttpApi.logout(activity, new UnionReqBody(), new DispatcherWithLoading<>(activity, signedOut(activity, unionDispatcher)),
                new TypeToken<Resp<None>>() {
                });
    }

    /**
     * A deep link the activity was opened with goes to Adjust.
     */
    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        Logger.print("Method - onNewIntent");
        if (intent != null && intent.getData() != null) {
            adjustAppWillOpenUrl(intent.getData(), activity.getApplicationContext());
        }
    }

    // onRestart, onStart and onStop: no part of the SDK listens to them
    @Override
    public void onRestart(Activity activity) {
        Logger.print("Method - onRestart");
    }

    @Override
    public void onStart(Activity activity) {
        Logger.print("Method - onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Logger.print("Method - onResume");
        PluginManager.getInstance().onResume(activity);
        adjustOnResume();
    }

    @Override
    public void onPause(Activity activity) {
        Logger.print("Method - onPause");
        PluginManager.getInstance().onPause(activity);
        adjustOnPause();
    }

    @Override
    public void onStop(Activity activity) {
        Logger.print("Method - onStop");
    }

    /**
     * The game's activity is gone: the network diagnosis stops repeating.
     */
    @Override
    public void onDestroy(Activity activity) {
        Logger.print("Method - onDestroy");
        NetDiag.getInstance().stopNetDiagnosis();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PluginManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        WebViewDialogManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The user center's account deletion pages; the callback fires once the account is deleted.
     */
    @Override
    public void revokeAccount(Activity activity, Dispatcher<None> unionDispatcher) {
        Logger.print("Method - revokeAccount");
        UserCenter.launchRevokeAccount(activity, signedOut(activity, unionDispatcher));
    }

    /**
     * captcha: the code sent to the account's email (or the current password).
     */
    @Override
    public void changePassword(Activity activity, String captcha, String newPass, Dispatcher<None> unionDispatcher) {
        UnionHttpApi.changePassword(activity, new ChangePassword(captcha, newPass), new DispatcherWithLoading<>(activity, unionDispatcher),
                new TypeToken<Resp<None>>() {
                });
    }

    @Override
    public void forgotPassword(Activity activity, String account, String newPass, String captcha, Dispatcher<None> unionDispatcher) {
        UnionHttpApi.forgotPassword(activity, credentials(account, newPass, captcha), new DispatcherWithLoading<>(activity, unionDispatcher),
                new TypeToken<Resp<None>>() {
                });
    }

    /**
     * Closes the signed-in account, proved by the captcha sent to its email; the user is signed
     * out.
     */
    @Override
    public void frozenAccount(Activity activity, String captcha, Dispatcher<None> unionDispatcher) {
        JsonObject body = new JsonObject();
        body.addProperty("code", captcha);
        UnionHttpApi.frozenAccount(activity, body, new DispatcherWithLoading<>(activity, signedOut(activity, unionDispatcher)),
                new TypeToken<Resp<None>>() {
                });
    }

    /**
     * Web pages are offered unless the game is in store review.
     */
    @Override
    public boolean getWebOpenStatus(Activity activity) {
        UnionConfig config = ConfigStorage.getCfg();
        return config != null && config.getReviewStatus() == 0;
    }

    /**
     * A field of the server's config (e.g. cs_url), else the manifest setting of that name.
     */
    @Override
    public String getSdkInfo(Activity activity, String key) {
        UnionConfig config = ConfigStorage.getCfg();
        JsonElement value = config == null ? null : new Gson().toJsonTree(config).getAsJsonObject().get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : MetaData.getInstance(activity).getValue(key);
    }

    @Override
    public void setUnionListener(UnionListener listener) {
        unionListener = listener;
    }

    /**
     * The device and app facts as JSON, with the channel the game asks for.
     */
    @Override
    public String getSystemInfo(Activity activity, String channel) {
        JsonObject info = new Gson().toJsonTree(new UnionReqBody()).getAsJsonObject();
        info.addProperty("channel", channel);
        return info.toString();
    }

    /**
     * role: the game role the page is for (the user center role).
     */
    @Override
    public void openUrl(Activity activity, String url, UnionRole role) {
        Logger.print("Method - openUrl", url);
        AuthManager.setUserCenterRole(role);
        WebViewDialogManager.getInstance().openUrl(activity, url);
    }

    /**
     * identify names the share channel; Facebook is the one the SDK shares to.
     */
    @Override
    public void share(Activity activity, String identify, SharePicture image, Dispatcher<None> dispatcher) {
        Logger.print("Method - share", identify);
        if (!PluginFacebook.getInstance().enable(activity)) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "share is not available");
            return;
        }
        PluginFacebook.getInstance().share(activity, image, dispatcher);
    }

    @Override
    public void getCsUnReadStatus(Activity activity, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.getUnReadStatus(activity, new UnionReqBody(), dispatcher, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getAnnouncement(Activity activity, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.getAnnouncement(activity, new UnionReqBody(), dispatcher, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getSharedMessage(Activity activity, ShareConfigData data, Dispatcher<UnionShareInfo> dispatcher) {
        UnionHttpApi.getShareConfig(activity, data, dispatcher, new TypeToken<Resp<UnionShareInfo>>() {
        });
    }

    @Override
    public void logEvent(Context context, String eventName, UnionEventParams params) {
        Logger.print("Method - logEvent", eventName);
        SDKTrackManager.getInstance().trackEvent(context, eventName, eventMap(params));
    }

    @Override
    public void logEvent(Context context, String eventName) {
        logEvent(context, eventName, null);
    }

    /**
     * Only the SDK's own log gets the event, not the attribution plugins.
     */
    @Override
    public void logEventOnlySelf(Context context, String eventName, UnionEventParams params) {
        Logger.print("Method - logEventOnlySelf", eventName);
        SDKTrackManager.getInstance().trackParamOnlyLog(context, eventName, eventMap(params));
    }

    @Override
    public void logEventOnlySelf(Context context, String eventName) {
        logEventOnlySelf(context, eventName, null);
    }

    // no part of the SDK takes touch events
    @Override
    public void dispatchTouchEvent(Activity activity, MotionEvent motionEvent) {
        Logger.print("Method - dispatchTouchEvent", motionEvent.getAction());
    }

    /**
     * Opens the privacy policy page; the dispatcher gets its URL.
     */
    @Override
    public void startPrivacyPolicy(Activity activity, Dispatcher<String> dispatcher) {
        UnionConfig config = ConfigStorage.getCfg();
        if (config == null || TextUtils.isEmpty(config.getPrivacyAgreementUrl())) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "no privacy policy page");
            return;
        }
        WebViewDialogManager.getInstance().openUrl(activity, config.getPrivacyAgreementUrl());
        DispatcherManager.getInstance().onSuccess(dispatcher, "success", config.getPrivacyAgreementUrl());
    }

    /**
     * Opens the customer service page of the config for the role.
     */
    @Override
    public void startCustomService(Activity activity, UnionRole role) {
        UnionConfig config = ConfigStorage.getCfg();
        if (config == null || TextUtils.isEmpty(config.getCsUrl())) {
            Logger.print("startCustomService - no customer service page");
            return;
        }
        openUrl(activity, config.getCsUrl(), role);
    }

    /**
     * id: the announcement's id; type is sent as its server id, as in getAnnouncementList.
     */
    @Override
    public void getAnnouncementDetail(Activity activity, String id, int type, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.getAnnouncementDetail(activity, new GetAnnouncementDetail(String.valueOf(type), Integer.parseInt(id)), dispatcher,
                new TypeToken<Resp<JsonObject>>() {
                });
    }

    /**
     * type selects the announcements (the request's server id); page counts from 1.
     */
    @Override
    public void getAnnouncementList(Activity activity, String type, int page, int rows, Dispatcher<JsonObject> dispatcher) {
        UnionHttpApi.getAnnouncementList(activity, new GetAnnouncementList(type, rows, page), dispatcher, new TypeToken<Resp<JsonObject>>() {
        });
    }

    @Override
    public void getTranslateInfo(Activity activity, String from, String to, Dispatcher<UnionTranslate> dispatcher) {
        JsonObject body = new JsonObject();
        body.addProperty("from", from);
        body.addProperty("to", to);
        UnionHttpApi.getTranslateInfo(activity, body, dispatcher, new TypeToken<Resp<UnionTranslate>>() {
        });
    }

    @Override
    public void setCloudCustomData(Activity activity, String content, Dispatcher<None> dispatcher) {
        UnionHttpApi.setCloudCustomData(activity, new SetCloudCustomData(content), dispatcher, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public void closeHBLogs(Activity activity) {
        Logger.print("Method - closeHBLogs");
        LogManager.getInstance().stopHbLogs(activity);
    }

    /**
     * Reports the role the user plays, with the game's extra fields.
     */
    @Override
    public void trackRole(Activity activity, UnionRole role, HashMap<String, String> extraFields) {
        JsonObject body = new Gson().toJsonTree(role).getAsJsonObject();
        for (Map.Entry<String, String> entry : extraFields.entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        UnionHttpApi.uploadRoleInfo(activity, body, null, new TypeToken<Resp<None>>() {
        });
    }

    @Override
    public String getPlatform(Context context) {
        return Device.get(11);
    }

    @Override
    public String getDeviceId(Context context) {
        return Device.getDeviceId(context);
    }

    @Override
    public String getAndroidId(Context context) {
        return Device.get(9);
    }

    /**
     * The language the game set, else the device's.
     */
    @Override
    public String getLanguage(Activity activity) {
        return Cache.getInstance().getFileCache(activity).readString(KEY_LANGUAGE, Device.get(7));
    }

    @Override
    public String getAdvertisingId(Context context) {
        return Device.get(10);
    }

    @Override
    public String getSdkVersion() {
        return Device.get(8);
    }

    /**
     * The context with the language the game set (setLanguage), or unchanged when none was set.
     */
    @Override
    public Context attachBaseContext(Context context) {
        String lang = Cache.getInstance().getFileCache(context).readString(KEY_LANGUAGE);
        if (TextUtils.isEmpty(lang)) {
            return context;
        }
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.forLanguageTag(lang));
        return context.createConfigurationContext(configuration);
    }

    @Override
    public void addTestingDevices(List<String> ids) {
        Logger.print("Method - addTestingDevices", ids);
        PluginAdmob.getInstance().addTestingDevices(ids);
        PluginApplovin.getInstance().addTestingDevices(ids);
    }

    /**
     * No part of the SDK handles keys, so the key is left to the game.
     */
    @Override
    public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event) {
        Logger.print("Method - onKeyDown", keyCode);
        return false;
    }

    /**
     * The profile pages, for the role the game plays now.
     */
    @Override
    public void startProfile(Activity activity, UnionRole currentPlayRole, Dispatcher<UnionUser> signInCallback, Dispatcher<UnionUser> reportCallback, Dispatcher<None> logoutCallback) {
        Logger.print("Method - startProfile");
        AuthManager.setUserCenterRole(currentPlayRole);
        UserCenter.launchProfileUserCenterUI(activity, signedIn(activity, null, signInCallback), reportCallback, signedOut(activity, logoutCallback));
    }

    /**
     * The channel's plugin signs the user in; its open id (Play Games: its code) and user info
     * then sign in (or, with bind, bind to the signed-in user) on the server.
     */
    private void third(final Activity activity, final String channel, final boolean bind, final Dispatcher<UnionUser> dispatcher) {
        PluginBase plugin = "facebook".equals(channel) ? PluginFacebook.getInstance()
                : "google".equals(channel) ? PluginFirebase.getInstance()
                : "pgs".equals(channel) ? PluginPlayGames.getInstance()
                : "vk".equals(channel) ? PluginVK.getInstance() : null;
        if (plugin == null || !plugin.enable(activity)) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "sign-in channel not available: " + channel);
            return;
        }
        plugin.login(activity, new Relay<JsonObject>(dispatcher) {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                String openId = data.has("openId") ? data.get("openId").getAsString() : data.get("code").getAsString();
                String openUserInfo = data.has("openUserInfo") ? data.get("openUserInfo").getAsString() : data.toString();
                TypeToken<Resp<UnionUser>> type = new TypeToken<Resp<UnionUser>>() {
                };
                if (bind) {
                    UnionHttpApi.onlyBindThird(activity, new OnlyBindThird(channel, openId, openUserInfo), new DispatcherWithLoading<>(activity, dispatcher), type);
                } else {
                    UnionHttpApi.onlyLoginByThird(activity, new SignInWithThird(channel, openId, openUserInfo),
                            new DispatcherWithLoading<>(activity, signedIn(activity, channel, dispatcher)), type);
                }
            }
        });
    }

    /**
     * Passes a sign-in on to the game: with a login type (account, third party) it keeps the type
     * and reports the sign-in events; then the plugins link their ids to the user and the
     * UnionListener hears of it.
     */
    private Relay<UnionUser> signedIn(final Activity activity, final String loginType, final Dispatcher<UnionUser> dispatcher) {
        return new Relay<UnionUser>(dispatcher) {
            @Override
            public void onSuccess(String msg, UnionUser user) {
                if (loginType != null) {
                    Cache.getInstance().getFileCache(activity).writeString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE, loginType);
                    if (user.isCreate()) {
                        SDKTrackManager.getInstance().trackRegisterEvent(activity);
                    }
                    SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
                }
                // the plugins upload their attribution ids for the user (no request URL here)
                PluginManager.getInstance().relationThirdId(activity, null, user.getUserId());
                if (unionListener != null) {
                    unionListener.onLogin(user);
                }
                DispatcherManager.getInstance().onSuccess(dispatcher, msg, user);
            }
        };
    }

    /**
     * Passes a sign-out (logout, frozen or deleted account) on to the game: the saved user is
     * cleared and the UnionListener hears of it.
     */
    private Relay<None> signedOut(final Activity activity, final Dispatcher<None> dispatcher) {
        return new Relay<None>(dispatcher) {
            @Override
            public void onSuccess(String msg, None data) {
                AuthManager.logout(activity);
                if (unionListener != null) {
                    unionListener.onLogout();
                }
                DispatcherManager.getInstance().onSuccess(dispatcher, msg, data);
            }
        };
    }

    /**
     * An email account, its (new) password and the captcha sent to it.
     */
    private static JsonObject credentials(String account, String pass, String captcha) {
        JsonObject body = new JsonObject();
        body.addProperty("username", account);
        body.addProperty("password", pass);
        body.addProperty("code", captcha);
        return body;
    }

    /**
     * The event's role and server fields, empty without params.
     */
    private static HashMap<String, Object> eventMap(UnionEventParams params) {
        HashMap<String, Object> map = new HashMap<>();
        if (params != null) {
            map.put("role_id", params.roleId);
            map.put("role_name", params.roleName);
            map.put("role_level", params.roleLevel);
            map.put("server_id", params.serverId);
            map.put("server_name", params.serverName);
        }
        return map;
    }

    /**
     * A step of an operation: failures and errors go straight on to the game's dispatcher.
     */
    protected abstract static class Relay<T> implements DispatcherCallback<T> {
        private final Dispatcher<?> to;

        protected Relay(Dispatcher<?> to) {
            this.to = to;
        }

        @Override
        public void onFailure(int code, String msg) {
            DispatcherManager.getInstance().onFailure(to, code, msg);
        }

        @Override
        public void onError(Exception e) {
            DispatcherManager.getInstance().onError(to, e);
        }
    }
}
