/*
 * Stand-in for the Facebook module's sign-in callbacks (not the real SDK).
 */
package com.dalrevex.sdk.facebook.authentication;

import com.google.gson.JsonObject;

public class FacebookSignIn {

    public interface SignInCallback {
        void onSuccess(String openId, JsonObject openUserInfo);

        void onFailure(String msg);
    }

    public interface FetchAppsCallback {
        void onSuccess(String businessId);

        void onFailure(String msg);
    }
}
