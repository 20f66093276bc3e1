/*
 * Runs a visitor sign-in request and retries it on failure, reporting only the final outcome to
 * the caller's dispatcher. defaultLogin wraps a callback in DispatcherWithLoading and sends it
 * through UnionHttpApi.signInWithVisitorId. The failure and error branches call defaultLogin
 * again, so each retry is a fresh request with a fresh callback. The fields curRetryTimes and
 * maxRetryTimes carry the attempt count between these recursive calls, so one instance should
 * drive only one login at a time. On success the visitor login type is written to the file cache,
 * tracking events are sent and the user is forwarded.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.MetaData;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.UnionReqBody;

public abstract class QuickLogin {


    //当前重试次数
    protected int curRetryTimes = 0;
    //最大重试次数
    protected int maxRetryTimes = 3;

    /**
     * 默认SDK，自动登录方法
     *
     * @param activity
     * @param unionDispatcher SDK登录的回调函数
     */
    public void defaultLogin(final Activity activity, final Dispatcher<UnionUser> unionDispatcher) {
        // Setting maxRetryTimes to 0 makes the first failure final, because curRetryTimes becomes
        // 1, which exceeds 0; the field stays 0 on this instance for later calls.
        if (MetaData.getInstance(activity).isSandbox()) {
            //沙盒模式，取消所有重试
            this.maxRetryTimes = 0;
        }
        DispatcherWithLoading<UnionUser> dis = new DispatcherWithLoading<>(activity, new DispatcherCallback<UnionUser>() {
            @Override
            public void onSuccess(String msg, UnionUser data) {
                curRetryTimes = 0;
                Cache.getInstance().getFileCache(activity.getApplicationContext())
                        .writeString(UnionConstants.CACHE_KEY_LATEST_LOGIN_TYPE, UnionConstants.LOGIN_TYPE_VISITOR);

                //是否首次登录，添加注册事件
                if (data.isCreate()) {
                    SDKTrackManager.getInstance().trackRegisterEvent(activity);
                }

                // 回调登录的结果
                DispatcherManager.getInstance().onSuccess(unionDispatcher, msg, data);
                //设置登录成功事件
                SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_success");
            }

            @Override
            public void onFailure(int code, String msg) {
                curRetryTimes++;
                // 错误码1023与1050不再重试
                if (curRetryTimes > maxRetryTimes || code == 1023 || code == 1050) {
                    curRetryTimes = 0;
                    SDKTrackManager.getInstance().trackFailureEvent(activity, "sdk_login_failure", code, msg);
                    // 回调登录的错误
                    DispatcherManager.getInstance().onFailure(unionDispatcher, code, msg);
                } else {
                    // The counter is not reset here, so the recursive call continues the same
                    // tally.
                    defaultLogin(activity, unionDispatcher);
                }
            }

            @Override
            public void onError(Exception e) {
                curRetryTimes++;
                // Unlike onFailure, exceptions have no exempt codes and always go through the
                // retry count.
                if (curRetryTimes > maxRetryTimes) {
                    curRetryTimes = 0;
                    // 回调登录的异常
                    SDKTrackManager.getInstance().trackEvent(activity, "sdk_login_error");
                    DispatcherManager.getInstance().onError(unionDispatcher, e);
                } else {
                    defaultLogin(activity, unionDispatcher);
                }
            }
        });

        UnionHttpApi.signInWithVisitorId(activity, new UnionReqBody(), dis, new TypeToken<Resp<UnionUser>>() {
        });
    }

}
