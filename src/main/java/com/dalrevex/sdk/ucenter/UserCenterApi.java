/*
 * Contract for opening the app's user-service pages: callers pass the current role and three
 * dispatchers, fired on an account switch, on a bind operation and on logout.
 */
package com.dalrevex.sdk.ucenter;

import android.app.Activity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

public interface UserCenterApi {
    /**
     * 进入应用的用户服务页面
     *
     * @param activity         Activity 上下文
     * @param currentPlayRole  玩家当前角色信息
     * @param signInCallback   切换了账号的回调
     * @param reportCallback   账号绑定操作的回调
     * @param logoutCallback   退出登录的回调
     */
    void startProfile(Activity activity, UnionRole currentPlayRole, Dispatcher<UnionUser> signInCallback, Dispatcher<UnionUser> reportCallback, Dispatcher<None> logoutCallback);
}
