/*
 * Static entry point that opens the user-center pages and holds the callbacks those pages later
 * read back through the getters. Each launch method first stores the caller's dispatchers in
 * static fields. For an account whose bind list contains "goat", it then copies the logged-in
 * user's current token into the matching saved account in the local database. Finally it starts a
 * page through PageUtils. The profile path fetches user info over HTTP before opening its page,
 * and the login path chooses a page by whether any saved account exists.
 */
package com.dalrevex.sdk.ucenter;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.ucenter.listener.UserInfoChangedListener;
import com.dalrevex.sdk.ucenter.persistent.AccountEntity;
import com.dalrevex.sdk.ucenter.persistent.Database;
import com.dalrevex.sdk.ucenter.ui.fgts.AccountDeleteCertifiedFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.LoginFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.QuickLoginFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.VisitorFgt;
import com.dalrevex.sdk.ucenter.ui.fgts.profile.ProfileFgt;
import com.dalrevex.sdk.ucenter.utils.PageUtils;

import java.util.HashMap;
import java.util.List;

public class UserCenter {
    /**
     * Created on the first getLocalDatabase call, then reused for every later caller whatever
     * context they pass.
     */
    private static Database database;
    /**
     * Each launch method that takes a sign-in callback overwrites this field, so only the most
     * recent caller's dispatcher is handed out.
     */
    private static Dispatcher<UnionUser> subscribeSignInEvent;
    private static Dispatcher<UnionUser> subscribeBindGEvent;
    private static Dispatcher<None> subscribeLogoutEvent;
    private static Dispatcher<None> subscribeRevokeAccountEvent;

    /**
     * Builds the Database from the first context passed; later calls ignore their context and
     * return that same instance.
     */
    public static Database getLocalDatabase(Context context) {
        if (database == null) {
            database = new Database(context);
        }
        return database;
    }

    /**
     * All three callbacks are stored before branching, so the opened page can read them through
     * the getters on both the profile and the visitor path.
     */
    public static void launchProfileUserCenterUI(Activity activity, Dispatcher<UnionUser> signInCallback, Dispatcher<UnionUser> bindGIdCallback, Dispatcher<None> logoutCallback) {
        subscribeSignInEvent = signInCallback;
        subscribeLogoutEvent = logoutCallback;
        subscribeBindGEvent = bindGIdCallback;
        // Only accounts bound to "goat" reach the profile flow; any other account, including one
        // with a null or empty bind list, gets the visitor page.
        if (isGType(activity)) {
            // Keeps the saved token for this account in step with the current login before the
            // profile flow continues.
            saveCurrentUserTokenToDatabase(activity);
            //获取用户信息
            UnionHttpApi.getUserInfo(activity, new DispatcherWithLoading<>(activity, new DispatcherSuccess<UnionUserInfo>() {
                @Override
                public void onSuccess(String msg, UnionUserInfo data) {
                    // The page opens only from the success callback, and the fetched UnionUserInfo
                    // is not used here.
                    PageUtils.startIntent(activity, ProfileFgt.class);
                }
            }), new TypeToken<Resp<UnionUserInfo>>() {
            });
        } else {
            PageUtils.startIntent(activity, VisitorFgt.class);
        }
    }

    /**
     * Only the sign-in callback is replaced here; the bind, logout and revoke callbacks keep
     * whatever an earlier launch stored.
     */
    public static void launchLoginUserCenterUI(Activity activity, Dispatcher<UnionUser> signInCallback) {
        subscribeSignInEvent = signInCallback;
        saveCurrentUserTokenToDatabase(activity);
        getLocalDatabase(activity).getList(activity, new DispatcherSuccess<List<AccountEntity>>() {
            @Override
            public void onSuccess(String msg, List<AccountEntity> data) {
                // A null list is treated like an empty one: with no saved account the
                // register/login page opens, and with one or more the quick-login page opens.
                if (data == null || data.size() == 0) {
                    //注册登录界面
                    PageUtils.startIntent(activity, LoginFgt.class);
                } else {
                    //快速登录界面
                    PageUtils.startIntent(activity, QuickLoginFgt.class);
                }
            }
        });
    }

    /**
     * The callback is stored first and read later through getSubscribeRevokeAccountEvent by the
     * deletion flow.
     */
    public static void launchRevokeAccount(Activity activity, Dispatcher<None> callback) {
        subscribeRevokeAccountEvent = callback;
        saveCurrentUserTokenToDatabase(activity);
        PageUtils.startIntent(activity, AccountDeleteCertifiedFgt.class);
    }

    /**
     * Keyed by a caller-chosen source string, so a second add under the same source replaces the
     * first listener. Created lazily by add or remove.
     */
    private static HashMap<String, UserInfoChangedListener> userInfoChangedListeners;

    /**
     * Does nothing until some listener has been added or removed. Listeners are called in HashMap
     * order, which is unspecified.
     */
    public static void notifyUserInfoChanged(UnionUserInfo userInfo) {
        if (userInfoChangedListeners == null) {
            return;
        }
        for (UserInfoChangedListener listener : userInfoChangedListeners.values()) {
            listener.changed(userInfo);
        }
    }

    /**
     * Removing a source that was never added is a no-op.
     */
    public static void removeUserInfoChangedListener(String source) {
        if (userInfoChangedListeners == null) {
            userInfoChangedListeners = new HashMap<>();
        }
        userInfoChangedListeners.remove(source);
    }

    public static void addUserInfoChangedListener(String source,UserInfoChangedListener userInfoChangedListener) {
        if (userInfoChangedListeners == null) {
            userInfoChangedListeners = new HashMap<>();
        }
        userInfoChangedListeners.put(source,userInfoChangedListener);
    }

    /**
     * Skipped for accounts not bound to "goat". Looks up the saved account by the current user's
     * id, sets its token from the live login and writes the same entity back with insertOrUpdate.
     */
    private static void saveCurrentUserTokenToDatabase(Activity activity) {
        if (!isGType(activity)) {
            return;
        }
        UnionUser user = AuthManager.currentLoginUser(activity);
        getLocalDatabase(activity).getOneByUserId(activity, user.getUserId(), new DispatcherSuccess<AccountEntity>() {
            @Override
            public void onSuccess(String msg, AccountEntity data) {
                data.token = user.getToken();
                getLocalDatabase(activity).insertOrUpdate(data);
            }
        });
    }

    /**
     * True when someone is signed in and any entry of their bind list equals "goat" exactly; the
     * match is case-sensitive.
     */
    private static boolean isGType(Activity activity) {
        UnionUser user = AuthManager.currentLoginUser(activity);
        if (user == null || user.getBindList() == null || user.getBindList().length == 0) {
            return false;
        }
        for (String type : user.getBindList()) {
            if ("goat".equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each of these getters returns null until the matching launch method has stored a callback.
     */
    public static Dispatcher<UnionUser> getSubscribeSignInEvent() {
        return subscribeSignInEvent;
    }

    public static Dispatcher<UnionUser> getSubscribeBindGEvent() {
        return subscribeBindGEvent;
    }

    public static Dispatcher<None> getSubscribeLogoutEvent() {
        return subscribeLogoutEvent;
    }

    public static Dispatcher<None> getSubscribeRevokeAccountEvent() {
        return subscribeRevokeAccountEvent;
    }
}
