/*
 * The signed-in user. ResponseCallback saves each UnionUser a sign-in answers with (as JSON in the
 * file cache, so it survives restarts) and the user info from /api/v1/userAccount into it; a
 * logout clears it. Also holds the role the game last opened the user center with.
 */
package com.dalrevex.sdk.auth;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.bean.UnionUserInfo;
import com.dalrevex.sdk.common.utils.Cache;

public class AuthManager {
    private static final String KEY_USER = "union_login_user";
    private static UnionRole userCenterRole;

    /**
     * Saves data as the current user when it is a UnionUser; other answers are left alone.
     */
    public static void persistedUnionUser(Context context, String url, Object data) {
        if (data instanceof UnionUser) {
            save(context, (UnionUser) data);
        }
    }

    /**
     * Puts fetched user info into the saved user, if there is one.
     */
    public static void persistedUnionUserInfo(Context context, String url, Object data) {
        UnionUser user = currentLoginUser(context);
        if (user != null && data instanceof UnionUserInfo) {
            user.setUnionUserInfo((UnionUserInfo) data);
            save(context, user);
        }
    }

    /**
     * The saved user, or null when nobody is signed in.
     */
    public static UnionUser currentLoginUser(Context context) {
        String json = Cache.getInstance().getFileCache(context).readString(KEY_USER);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UnionUser.class);
    }

    /**
     * The current user's token without the "gt " prefix, or null when nobody is signed in.
     */
    public static String getToken(Context context) {
        UnionUser user = currentLoginUser(context);
        return user == null ? null : user.getSourceToken();
    }

    public static void logout(Context context) {
        Cache.getInstance().getFileCache(context).remove(KEY_USER);
    }

    public static UnionRole getUserCenterRole() {
        return userCenterRole;
    }

    public static void setUserCenterRole(UnionRole role) {
        userCenterRole = role;
    }

    private static void save(Context context, UnionUser user) {
        Cache.getInstance().getFileCache(context).writeString(KEY_USER, new Gson().toJson(user));
    }
}
