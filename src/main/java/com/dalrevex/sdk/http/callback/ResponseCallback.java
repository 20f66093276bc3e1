/*
 * Turns a raw Retrofit ResponseBody into a typed Resp<T> with Gson and sends the result to a
 * Dispatcher through DispatcherManager. Transport and parse problems go to onError, a Resp whose
 * isSuccess is false goes to onFailure, and all else goes to onSuccess. First, a response from an
 * api or event host whose URL is flagged in RetrofitUtils.tempMap resets the shared RetrofitUtils
 * domain state. On success, URL-based side effects run: logout, device id sync, saving config or
 * user data, event polling and heartbeat log control. A null dispatcher makes both callbacks
 * return at once, and then none of these steps run.
 */
package com.dalrevex.sdk.http.callback;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.BaseResponse;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.event.SDKEventManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.service.ApiService;
import com.dalrevex.sdk.http.service.EventService;
import com.dalrevex.sdk.http.utils.ConfigPersisted;
import com.dalrevex.sdk.http.utils.RetrofitUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit Response Callback
 */
public class ResponseCallback<T> implements Callback<ResponseBody> {

    /**
     * One shared instance is reported for a null body, an empty body, non-JSON text and a null
     * parse result, so receivers cannot tell these cases apart by the exception.
     */
    private static final NullPointerException bodyIsNull = new NullPointerException("Response Body is invalid");
    private final Dispatcher<T> callback;
    private final Gson gson;
    /**
     * Must name the concrete T, since Gson builds the data object from it; the instanceof checks
     * on the data below depend on the type it produces.
     */
    private final TypeToken<Resp<T>> typeToken;
    private final Context context;

    /**
     * create a ResponseCallback with a Dispatcher&lt;T&gt;
     *
     * @param callback do data transport
     * @param typeToken convert respsonse.body to the T Type
     */
    public ResponseCallback( Context context,Dispatcher<T> callback, TypeToken<Resp<T>> typeToken) {
        this.context =context;
        this.callback = callback;
        this.gson = new Gson();
        this.typeToken = typeToken;
    }

    /**
     * 如果该 api / event 域名的请求被标记过，则恢复正式域名
     * @param call
     * @param response
     */
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        if (null == callback) {
            return;
        }
        HttpUrl httpUrl = call.request().url();

        // The flag is looked up by the full URL string, query included. This check runs before the
        // status check, so an HTTP error response from a flagged URL triggers the reset as well.
        if ((httpUrl.host().startsWith("api") || httpUrl.host().startsWith("event"))
                && RetrofitUtils.tempMap!= null && RetrofitUtils.tempMap.get(httpUrl.toString()) != null
        && Boolean.TRUE.equals(RetrofitUtils.tempMap.get(httpUrl.toString()))){
            //重置正式域名,恢复域名
            RetrofitUtils.apiUrlIndex = 1;
            //清空缓存
            RetrofitUtils.apiMaps.remove(ApiService.class);
            RetrofitUtils.apiMaps.remove(EventService.class);
            // tempMap is cleared after the reset, so later responses find no TRUE entry and the
            // reset runs once per flag.
            RetrofitUtils.tempMap.clear();
            //切回正式域名
            UnionHttpApi.changeApiDomain(context);
            UnionHttpApi.changeEventDomain(context);
        }
        if (response.isSuccessful()) {
            final ResponseBody body = response.body();
            if (body == null) {
                DispatcherManager.getInstance().onError(callback, bodyIsNull);
                return;
            }
            String responseString = null;
            try {
                // string() reads the whole body; if it throws, responseString stays null and the
                // empty check below reports it as an error. The finally block closes the body
                // either way.
                responseString = body.string();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                body.close();
            }
            if (TextUtils.isEmpty(responseString)) {
                DispatcherManager.getInstance().onError(callback, bodyIsNull);
                return;
            }
            // Every side-effect branch below is chosen by substring or suffix checks on this URL
            // string.
            final String url = call.request().url().toString();
            //判断返回值是否是Json，不是Json则失败
            if(!isGoodJson(responseString)){
                DispatcherManager.getInstance().onError(callback, bodyIsNull);
                return;
            }
            Resp<T> resp;
            //try catch gson解析可能的错误
            try {
                // Gson can throw when the body's shape doesn't match the type token; that
                // exception goes to onError unchanged.
                resp = gson.fromJson(responseString, typeToken.getType());
            } catch (Exception e) {
                DispatcherManager.getInstance().onError(callback, e);
                return;
            }
            if (null == resp) {
                DispatcherManager.getInstance().onError(callback, bodyIsNull);
                return;
            }
            //API request failure
            if (!resp.isSuccess()) {
                // A server-side failure passes the Resp error code and message to onFailure, and
                // none of the side effects below run.
                DispatcherManager.getInstance().onFailure(callback, resp.getErrCode(), resp.getMessage());
                return;
            }
            //======================data.json=================================
            JsonObject jsonObject = JsonParser.parseString(responseString).getAsJsonObject();
            //Add JsonString for BaseResponse
            String requestString = getRequestString(call);
            // A BaseResponse gets the raw data JSON and the request JSON through setters; a
            // JsonObject gets them as responseJson and requestJson properties; other data types
            // get neither. For example, the body {"data":{"a":1}} gives responseJson {"a":1}.
            if(resp.getData() instanceof BaseResponse){
                try{
                    if(jsonObject != null && jsonObject.get("data")!= null){
                        ((BaseResponse)resp.getData()).setResponseJson(jsonObject.get("data").toString());
                        ((BaseResponse)resp.getData()).setRequestJson(requestString);
                    }
                }catch (Exception e){
                    Logger.print("ResponseCallback - onResponse setJsonString fail");
                }

            }else if(resp.getData() instanceof  JsonObject){
                if(jsonObject != null){
                    try {
                        if(jsonObject.get("data")!= null){
                            ((JsonObject)resp.getData()).addProperty("responseJson",jsonObject.get("data").toString());
                            ((JsonObject)resp.getData()).addProperty("requestJson",requestString);
                        }
                    }catch (Exception e){
                        Logger.print("ResponseCallback - onResponse setJsonString fail");
                    }
                }
            }
            //======================data.json=================================

            if (url.contains("/api/v1/logOut")) {  // 注销当前用户，清除本地用户信息
                // A logOut URL only clears local user state; the saving and event steps are
                // skipped, but onSuccess is still dispatched below.
                AuthManager.logout(context);
            } else {
                if (url.contains("/api/v1/visitorLogin")) { // 保存deviceId
                    try {
                        // The data goes through JSON and back to be read as a UnionUser, whatever
                        // T is. Any failure here is only logged and doesn't stop the success path.
                        String userJson = gson.toJson(resp.getData());
                        UnionUser unionUser = gson.fromJson(userJson, UnionUser.class);
                        //检查和远程deviceId的比较，不同需要更新
                        if (unionUser != null
                                && !TextUtils.isEmpty(unionUser.getDeviceId())
                                && !TextUtils.equals(unionUser.getDeviceId(), Device.get(4))) {
                            // The server's device id replaces the local one only when it is
                            // non-empty and differs from Device.get(4).
                            Device.setDeviceId(context, unionUser.getDeviceId());
                        }
                    }catch (Exception e){
                        Logger.print("ResponseCallback - onResponse",e.toString());
                    }
                }

                // 持久化内容
                if (url.contains("api/v1/config")) { // sdk config 配置信息，持久化
                    // Exactly one save branch runs per response: config URLs match by substring,
                    // the userAccount URL by suffix, and every other URL falls through to
                    // persistedUnionUser, which is given the URL.
                    ConfigPersisted.persisted(resp.getData());
                } else if(url.endsWith("api/v1/userAccount")) { // 更新本地用户信息
                    AuthManager.persistedUnionUserInfo(context,url,resp.getData());
                } else {  // 持久化用户信息
                    AuthManager.persistedUnionUser(context, url, resp.getData());
                }

                // common 事件报备
                if (url.contains("/api/v1/tokenRefresh") ||
                        url.contains("/api/v1/visitorLogin") ||
                        url.contains("/api/v1/third/login") ||
                        url.contains("/api/v1/socialiteLogin") ||
                        url.contains("/api/v1/login") ||
                        url.contains("/api/v1/partnerLogin") ||
                        url.contains("/api/v1/wamLogin")) {

                    // 轮询上传
                    if (SDKEventManager.getInstance().newTrackEventEnable()) {
                        // Polling runs only when new event tracking is enabled, with empty strings
                        // for the last two arguments.
                        SDKEventManager.getInstance().pollTask(context, "", "");
                    }

                    //成功登录后，判断是否开启心跳功能-以第三方的响应数据为准
                    if (url.contains("/api/v1/third/login")) {
                        //新绑定且 request_type 为 goat 的用户才开启日志上传
                        if(jsonObject != null){
                            try {
                                // Heartbeat log upload starts only when data.new_bind is true and
                                // data.request_type equals goat. A missing field, a non-object
                                // data member or any other exception falls back to
                                // cleanRoleAndStartSkipHb.
                                JsonObject subJson = jsonObject.getAsJsonObject("data");
                                if (subJson.get("new_bind").getAsBoolean() && TextUtils.equals(subJson.get("request_type").getAsString(), "goat")) {
                                    LogManager.getInstance().startOrSkipUploadHbLogs(context);
                                }else{
                                    LogManager.getInstance().cleanRoleAndStartSkipHb(context);
                                }
                            }catch (Exception e){
                                LogManager.getInstance().cleanRoleAndStartSkipHb(context);
                            }
                        }
                    }else{
                        Logger.print("ResponseCallback - onResponse","5");
                        // The other login and token refresh URLs in the list go straight to the
                        // skip path.
                        LogManager.getInstance().cleanRoleAndStartSkipHb(context);
                    }
                }
            }
            // Reached by every successful Resp that didn't return early above, logOut included.
            DispatcherManager.getInstance().onSuccess(callback, resp.getMessage(), resp.getData());

        }else{
            Exception exception = null;
            if(response.errorBody() != null){
                // A non-2xx status is reported through onError, not onFailure, whether or not an
                // error body exists.
                try {
                    exception = new Exception(response.errorBody().string());
                } catch (IOException e) {
                    exception = e;
                }
            }else{
                exception = new Exception(response.message());
            }
            DispatcherManager.getInstance().onError(callback, exception);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        if (null == callback) {
            return;
        }
        HttpUrl httpUrl = call.request().url();
        // An unknown host or a socket timeout on an api or event host becomes a fixed user-facing
        // message. Any other throwable is wrapped again with only its message, so its type and
        // stack are lost.
        if((t instanceof UnknownHostException || t instanceof SocketTimeoutException) && (httpUrl.host().startsWith("api")
                || httpUrl.host().startsWith("event"))){
            DispatcherManager.getInstance().onError(callback, new Exception("Network anomaly, please restart the game or contact customer service."));
        }else{
            DispatcherManager.getInstance().onError(callback, new Exception(t.getMessage()));
        }
    }

    private boolean isGoodJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }

        try {
            // Only a JSON object passes, since the JSONObject constructor rejects arrays and plain
            // values; a body such as [1,2] is reported as an error, and the whole body is logged.
            new JSONObject(json);
        } catch (JSONException ex) {
            Log.e("Union", "Bad Json : "+json );
            return false;
        }
        return true;
    }

    private String getRequestString(Call<ResponseBody> call){
        String requestJson = "";
        try {
            RequestBody requestBody = call.request().body();
            // Only POST bodies are read. writeTo copies the body into a local Buffer, which the
            // request itself never sees.
            if(TextUtils.equals(call.request().method(),"POST") && requestBody != null){
                //能走到这里的只有post
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);
                Charset charset = Charset.defaultCharset();
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // The content type's charset is used, with the platform default when none is
                    // declared. Any exception leaves the empty string as the result.
                    charset = contentType.charset(Charset.defaultCharset());
                }
                if(charset != null){
                    requestJson = buffer.readString(charset);
                }
            }
        }catch (Exception e){
        }
        return requestJson;
    }
}
