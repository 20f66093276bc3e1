/*
 * The game server's API: one method per server path the SDK calls (named like its VolleyPath
 * constant). Each posts its request body (a request bean or a JsonObject; the common UnionReqBody
 * fields are always added) through Retrofit and hands the answer to a ResponseCallback for the
 * given dispatcher.
 */
package com.dalrevex.sdk.http;

import android.content.Context;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.ResponseCallback;
import com.dalrevex.sdk.http.request.ChangePassword;
import com.dalrevex.sdk.http.request.CheckPstRequest;
import com.dalrevex.sdk.http.request.ConsentModeRequest;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.GetAnnouncementDetail;
import com.dalrevex.sdk.http.request.GetAnnouncementList;
import com.dalrevex.sdk.http.request.GetBindingStatus;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.OnlyBindThird;
import com.dalrevex.sdk.http.request.PreReportRequest;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SetCloudCustomData;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.request.SignInWithAccessToken;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.SignInWithThird;
import com.dalrevex.sdk.http.request.TaskStatusRequest;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.request.UploadAdjustId;
import com.dalrevex.sdk.http.request.UploadAppsFlyerId;
import com.dalrevex.sdk.http.request.VerifyReceiptDataWithOrderId;
import com.dalrevex.sdk.http.service.ApiService;
import com.dalrevex.sdk.http.service.EventService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.http.volley.VolleyPath;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Every endpoint method is static and funnels into post. post merges the body with fresh common
 * fields, sends it asynchronously and returns at once. The Dispatcher hears of the answer later
 * through ResponseCallback, which also gets the TypeToken so the envelope's data can be built as
 * the caller's T.
 */
public class UnionHttpApi {
    /**
     * One shared Gson with default settings, so null fields are left out when a body is turned
     * into a tree.
     */
    private static final Gson GSON = new Gson();

    /**
     * 请求体：公共字段加上 body 自己的字段
     */
    private static JsonObject json(Object body) {
        // A fresh UnionReqBody supplies the common fields first. Any key the body also has is then
        // overwritten by the body's value in the loop below.
        JsonObject json = GSON.toJsonTree(new UnionReqBody()).getAsJsonObject();
        // The body must serialize to a JSON object. Null becomes JsonNull and a String becomes a
        // primitive; either one makes getAsJsonObject throw before anything is sent. Request beans
        // extend UnionReqBody and carry their own common fields, so their values win: a bean built
        // at second 100 and posted at second 105 sends timestamp "100". A null field in the bean
        // is skipped by Gson, so the fresh value stays.
        for (Map.Entry<String, JsonElement> entry : GSON.toJsonTree(body).getAsJsonObject().entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }
        return json;
    }

    /**
     * The union_api_url string resource is passed to RetrofitUtils as the service name. It only
     * matters when no ApiService is cached yet; otherwise getService returns the cached service
     * whatever name is given.
     */
    private static <T> void post(Context context, String path, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        // The path is resolved against the service's base URL through Retrofit's @Url. enqueue
        // does not block; json(body) has already run by then, so later changes to the body object
        // are not sent.
        RetrofitUtils.getService(context, Resource.getStringValue(context, "union_api_url"), ApiService.class)
                .post(path, json(body)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }

    // 切回当前域名：重建服务
    public static void changeApiDomain(Context context) {
        // Replaces the cached ApiService, so later posts use whatever host union_api_url and the
        // domain settings give now. Calls already enqueued keep the old client.
        RetrofitUtils.setService(context, Resource.getStringValue(context, "union_api_url"), ApiService.class);
    }

    public static void changeEventDomain(Context context) {
        // Rebuilds only EventService, always with the fixed service name "event".
        RetrofitUtils.setService(context, "event", EventService.class);
    }

    // 日志走 event 域名
    public static <T> void uploadLogs(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        // Uses EventService rather than ApiService, so changeApiDomain does not move log uploads;
        // only changeEventDomain rebuilds this host. The common fields are merged in exactly as in
        // post.
        RetrofitUtils.getService(context, "event", EventService.class)
                .post(VolleyPath.uploadLogs, json(body)).enqueue(new ResponseCallback<>(context, dispatcher, typeToken));
    }

    /**
     * The body is a bare UnionReqBody, so the posted JSON holds only common fields, taken from the
     * caller's instance where both copies have a value.
     */
    public static <T> void signInWithVisitorId(Context context, UnionReqBody body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.signInWithVisitorId, body, dispatcher, typeToken);
    }

    public static <T> void loginByUsernameAndPwd(Context context, SignInWithAccount body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.loginByUsernameAndPwd, body, dispatcher, typeToken);
    }

    public static <T> void signInWithAccessToken(Context context, SignInWithAccessToken body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.signInWithAccessToken, body, dispatcher, typeToken);
    }

    public static <T> void signInWithBindThird(Context context, LoginWithBindThird body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.signInWithBindThird, body, dispatcher, typeToken);
    }

    public static <T> void onlyLoginByThird(Context context, SignInWithThird body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.onlyLoginByThird, body, dispatcher, typeToken);
    }

    public static <T> void sendCaptchaToEmail(Context context, SendGuardCode body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.sendCaptchaToEmail, body, dispatcher, typeToken);
    }

    public static <T> void postCheckBind(Context context, GetBindingStatus body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.postCheckBind, body, dispatcher, typeToken);
    }

    /**
     * The body is typed Object, so any value works that Gson turns into a JSON object, such as a
     * Map or a JsonObject. A JsonObject is used as it is, and its keys override the common ones.
     */
    public static <T> void bindWithUsernameAndPwd(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.bindWithUsernameAndPwd, body, dispatcher, typeToken);
    }

    public static <T> void onlyBindThird(Context context, OnlyBindThird body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.onlyBindThird, body, dispatcher, typeToken);
    }

    public static <T> void forgotPassword(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.forgotPassword, body, dispatcher, typeToken);
    }

    public static <T> void changePassword(Context context, ChangePassword body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.changePassword, body, dispatcher, typeToken);
    }

    public static <T> void logout(Context context, UnionReqBody body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.logout, body, dispatcher, typeToken);
    }

    /**
     * Builds its own UnionReqBody, so the posted JSON is just the common fields.
     * getConsentModeData, getCanDeleteAccount and postDeleteAccount do the same, and their callers
     * pass only the dispatcher and type.
     */
    public static <T> void getUserInfo(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getUserInfo, new UnionReqBody(), dispatcher, typeToken);
    }

    /**
     * CreateOrder's setters must all be called before this. Whatever is set at this moment is
     * serialized; fields never set are null and are left out of the JSON.
     */
    public static <T> void createOrder(Context context, CreateOrder body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.createOrder, body, dispatcher, typeToken);
    }

    public static <T> void uploadAppsFlyerId(Context context, UploadAppsFlyerId body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.uploadAppsFlyerId, body, dispatcher, typeToken);
    }

    public static <T> void uploadAdjustId(Context context, UploadAdjustId body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.uploadAdjustId, body, dispatcher, typeToken);
    }

    public static <T> void uploadFirebaseToken(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.uploadFirebaseToken, body, dispatcher, typeToken);
    }

    public static <T> void verifyReceiptDataWithOrderId(Context context, VerifyReceiptDataWithOrderId body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.verifyReceiptDataWithOrderId, body, dispatcher, typeToken);
    }

    /**
     * This method, getPreReportTasks, getPreOrderReward and attributionReward all take a
     * PreReportRequest and differ only in the path they post to.
     */
    public static <T> void verifyGooglePlayPreRegister(Context context, PreReportRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.verifyGooglePlayPreRegister, body, dispatcher, typeToken);
    }

    public static <T> void setCloudCustomData(Context context, SetCloudCustomData body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.setCloudCustomData, body, dispatcher, typeToken);
    }

    public static <T> void getSdkSwitch(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getSdkSwitch, body, dispatcher, typeToken);
    }

    public static <T> void getSdkConfig(Context context, GetSdkConfig body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getSdkConfig, body, dispatcher, typeToken);
    }

    public static <T> void getAnnouncement(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getAnnouncement, body, dispatcher, typeToken);
    }

    public static <T> void getAnnouncementList(Context context, GetAnnouncementList body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getAnnouncementList, body, dispatcher, typeToken);
    }

    public static <T> void getAnnouncementDetail(Context context, GetAnnouncementDetail body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getAnnouncementDetail, body, dispatcher, typeToken);
    }

    public static <T> void uploadRoleInfo(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.uploadRoleInfo, body, dispatcher, typeToken);
    }

    public static <T> void getUnReadStatus(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getUnReadStatus, body, dispatcher, typeToken);
    }

    public static <T> void checkPst(Context context, CheckPstRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.checkPst, body, dispatcher, typeToken);
    }

    public static <T> void pageHelper(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.pageHelper, body, dispatcher, typeToken);
    }

    public static <T> void getConsentModeData(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getConsentModeData, new UnionReqBody(), dispatcher, typeToken);
    }

    public static <T> void postConsentModeSetting(Context context, ConsentModeRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.postConsentModeSetting, body, dispatcher, typeToken);
    }

    public static <T> void getCanDeleteAccount(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getCanDeleteAccount, new UnionReqBody(), dispatcher, typeToken);
    }

    public static <T> void postDeleteAccount(Context context, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.postDeleteAccount, new UnionReqBody(), dispatcher, typeToken);
    }

    public static <T> void frozenAccount(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.frozenAccount, body, dispatcher, typeToken);
    }

    public static <T> void getIpInfo(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getIpInfo, body, dispatcher, typeToken);
    }

    public static <T> void getCountryInfo(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getCountryInfo, body, dispatcher, typeToken);
    }

    public static <T> void getTranslateInfo(Context context, Object body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getTranslateInfo, body, dispatcher, typeToken);
    }

    public static <T> void getShareConfig(Context context, ShareConfigData body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getShareConfig, body, dispatcher, typeToken);
    }

    public static <T> void getPreReportTasks(Context context, PreReportRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getPreReportTasks, body, dispatcher, typeToken);
    }

    public static <T> void updateTaskStatus(Context context, TaskStatusRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.updateTaskStatus, body, dispatcher, typeToken);
    }

    public static <T> void getPreOrderReward(Context context, PreReportRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.getPreOrderReward, body, dispatcher, typeToken);
    }

    public static <T> void attributionReward(Context context, PreReportRequest body, Dispatcher<T> dispatcher, TypeToken<Resp<T>> typeToken) {
        post(context, VolleyPath.attributionReward, body, dispatcher, typeToken);
    }
}
