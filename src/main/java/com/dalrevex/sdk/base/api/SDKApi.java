/*
 * Declares the full operation set of the SDK facade: initialization, the sign-in and
 * account-binding family, purchase and subscription flows, forwarding of activity lifecycle calls,
 * content such as announcements, translation and sharing, event logging, and device identifiers.
 * Almost every asynchronous operation takes an Activity plus a Dispatcher typed to its result, so
 * callers get the outcome through that callback rather than a return value. Only a few members
 * return a value directly, such as getSdkInfo, getPlatform, getDeviceId, getLanguage and
 * onKeyDown. The interface has no access modifier, so only types in com.dalrevex.sdk.base.api can
 * name it.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionEventParams;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.share.SharePicture;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

interface SDKApi {

    /**
     * SDK初始化方法
     *
     * @param app
     * @param activity
     * @param unionDispatcher
     */
    void initSDK(Application app, final Activity activity, final Dispatcher<JsonObject> unionDispatcher);

    /**
     * Takes the language as a plain String; the matching read, getLanguage, also works with a
     * String and an Activity.
     */
    void setLanguage(Activity activity, String lang);

    /**
     * 获取IP地址信息
     *
     * @param activity
     */
    void getIpInfo(Activity activity, Dispatcher<UnionIpInfo> unionDispatcher);

    /**
     * 获取国家信息
     *
     */
    void getCountryInfo(Activity activity, boolean needTranslate, Dispatcher<UnionIpInfo> dispatcher);

    /**
     * 登录方法
     *
     * @param activity
     * @param unionDispatcher SDK登录的回调函数
     */
    void signIn(Activity activity, final Dispatcher<UnionUser> unionDispatcher);

    /**
     * 访客登陆API
     *
     * @param activity
     * @param unionDispatcher 登陆响应回调接口
     */
    void signInWithVisitor(Activity activity, Dispatcher<UnionUser> unionDispatcher);


    /**
     * 第三方账号登录
     *
     * @param activity
     * @param unionDispatcher
     */
    void signInWithThird(Activity activity, String channel, Dispatcher<UnionUser> unionDispatcher);

    /**
     * Like signIn and signInWithVisitor, it takes no channel or credentials, only the Activity and
     * a dispatcher that receives a UnionUser.
     */
    void signInWithGID(Activity activity, Dispatcher<UnionUser> unionDispatcher);

    /**
     * 账号密码登陆
     *
     * @param activity
     * @param unionDispatcher
     */
    void signInWithAccount(Activity activity, String account, String pass, Dispatcher<UnionUser> unionDispatcher);

    /**
     * 发送绑定验证码
     *
     * @param activity
     * @param dispatcher
     */
    void sendGuardCode(Activity activity, String account, final Dispatcher<None> dispatcher);

    /**
     * 绑定第三方账号
     *
     * @param activity
     * @param dispatcher
     */
    void bindWithThird(Activity activity, String channel, final Dispatcher<UnionUser> dispatcher);

    /**
     * 上报cloudMessagetoken
     *
     * @param activity
     * @param dispatcher
     */
    void uploadCloudMessageToken(Activity activity, final Dispatcher<None> dispatcher);

    /**
     * Deprecated, so callers get a compiler warning; unlike bindWithThird it needs account, pass
     * and a captcha string.
     */
    @Deprecated
    void bindWithAccount(Activity activity, String account, String pass, String captcha,
                        final Dispatcher<UnionUser> dispatcher);
    /**
     * Deprecated; closeHBLogs further down has the same single-Activity signature.
     */
    @Deprecated
    void stopHbLogs(Activity activity);

    /**
     * 自定义切换账号方法
     *
     * @param activity
     * @param unionDispatcher SDK登出的回调函数
     */
    @Deprecated
    void logout(Activity activity, final Dispatcher<None> unionDispatcher);

    /**
     * 在需要登陆的所有acticity的对应方法内都需要调用此方法
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * onRestart through onDestroy mirror the Android Activity callbacks of the same names, each
     * receiving the Activity they concern.
     */
    void onRestart(final Activity activity);

    void onStart(final Activity activity);

    void onResume(final Activity activity);

    void onPause(final Activity activity);

    void onStop(final Activity activity);

    void onDestroy(final Activity activity);

    /**
     * Has the same requestCode, resultCode and Intent parameters as Activity.onActivityResult,
     * plus the Activity itself.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 游戏内支付的API
     *
     * @param activity
     * @param unionPay        付款信息
     * @param unionDispatcher 支付结果回调
     */
    void payFirst(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher);



    /**
     * 游戏内支付的API
     *
     * @param activity
     * @param unionPay        付款信息
     * @param unionDispatcher 支付结果回调
     */
    void paySecond(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher);

    /**
     * 游戏内支付的API
     *
     * @param activity
     * @param unionPay        付款信息
     * @param unionDispatcher 支付结果回调
     */
    void payThird(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher);

    /**
     * 游戏内支付的API
     *
     * @param activity
     * @param unionPay        付款信息
     * @param unionDispatcher 支付结果回调
     */
    void purchase(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher);

    /**
     * 游戏内订阅的API
     *
     * @param activity
     * @param unionPay        付款信息
     * @param unionDispatcher 订阅结果回调
     */
    void subscribe(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher);

    /**
     * Takes no captcha, unlike changePassword and frozenAccount; completion comes back through a
     * dispatcher typed with None.
     */
    void revokeAccount(Activity activity, final Dispatcher<None> unionDispatcher);

    /**
     * 修改账号密码
     */
    void changePassword(Activity activity, String captcha, String newPass, final Dispatcher<None> unionDispatcher);

    /**
     * Parameter order is account, newPass, captcha, so callers passing plain strings by position
     * must keep the password before the captcha.
     */
    void forgotPassword(Activity activity, String account, String newPass, String captcha, final Dispatcher<None> unionDispatcher);

    /**
     * 注销账号
     */
    void frozenAccount(Activity activity, String captcha, final Dispatcher<None> unionDispatcher);

    /**
     * 预注册
     *
     * @param activity
     */
    @Deprecated
    void preRegister(Activity activity, UnionRole unionRole, final Dispatcher<JsonObject> unionDispatcher);


    /**
     * Returns its boolean directly, with no dispatcher.
     */
    boolean getWebOpenStatus(Activity activity);


    /**
     * 根据key获取SDK信息
     *
     * @param activity
     * @param key
     * @return
     */
    String getSdkInfo(Activity activity, String key);

    void setUnionListener(UnionListener listener);

    String getSystemInfo(Activity activity, String channel);

    void openUrl(Activity activity, String url, UnionRole role);

    void share(Activity activity, String identify, SharePicture image, final Dispatcher<None> dispatcher);

    void getCsUnReadStatus(Activity activity, final Dispatcher<JsonObject> dispatcher);

    void getAnnouncement(Activity activity, final Dispatcher<JsonObject> dispatcher);

    void getSharedMessage(Activity activity, ShareConfigData data, Dispatcher<UnionShareInfo> dispatcher);

    void pageHelper(Activity activity, UnionPay unionPay, Dispatcher<None> dispatcher);

    /**
     * logEvent and logEventOnlySelf each come as a pair, with and without UnionEventParams, and
     * take a Context rather than an Activity.
     */
    void logEvent(Context context, String eventName, UnionEventParams params);

    void logEvent(Context context, String eventName);

    void logEventOnlySelf(Context context, String eventName, UnionEventParams params);

    void logEventOnlySelf(Context context, String eventName);

    /**
     * The two getProductIdDetails overloads differ only by the boolean close; both deliver a map
     * from String keys to UnionSku through the dispatcher.
     */
    void getProductIdDetails(Activity activity, List<String> productIds, final Dispatcher<Map<String, UnionSku>> dispatcher);

    void getProductIdDetails(Activity activity, List<String> productIds, boolean close, final Dispatcher<Map<String, UnionSku>> dispatcher);

    void attributionReward(Activity activity, UnionRole role, final Dispatcher<None> dispatcher);

    void getPreOrderReward(Activity activity, UnionRole role, final Dispatcher<JsonObject> dispatcher);

    void dispatchTouchEvent(Activity activity, MotionEvent motionEvent);

    void startPrivacyPolicy(Activity activity, final Dispatcher<String> dispatcher);

    void startCustomService(Activity activity, UnionRole role);

    /**
     * The type here is an int, while getAnnouncementList below takes type as a String.
     */
    void getAnnouncementDetail(Activity activity, String id, int type, Dispatcher<JsonObject> dispatcher);

    /**
     * Paging is given by page and rows as ints.
     */
    void getAnnouncementList(Activity activity, String type, int page, int rows, Dispatcher<JsonObject> dispatcher);

    void getTranslateInfo(Activity activity, String from, String to, Dispatcher<UnionTranslate> dispatcher);

    void setCloudCustomData(Activity activity, String content, Dispatcher<None> dispatcher);

    void closeHBLogs(Activity activity);

    void trackRole(Activity activity, UnionRole role, HashMap<String, String> extraFields);

    /**
     * These identifier getters return Strings directly and take a Context; getLanguage takes an
     * Activity and getSdkVersion takes nothing.
     */
    String getPlatform(Context context);

    String getDeviceId(Context context);

    String getAndroidId(Context context);

    String getLanguage(Activity activity);

    String getAdvertisingId(Context context);

    String getSdkVersion();

    /**
     * Takes a Context and returns one, matching the shape used when wrapping the context in
     * attachBaseContext.
     */
    Context attachBaseContext(Context context);

    void addTestingDevices(final List<String> ids);

    /**
     * Returns a boolean like Activity.onKeyDown, so the caller can pass it on to report whether
     * the key was handled.
     */
    boolean onKeyDown(Activity activity, int keyCode, KeyEvent event);
}
