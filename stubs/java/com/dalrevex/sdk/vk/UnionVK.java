/*
 * Stand-in for the VK sign-in module (not the real SDK): after init, login answers an open id made
 * from the app package.
 */
package com.dalrevex.sdk.vk;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.UUID;

/**
 * Login fails with code -1 until init stores a non-null application; after that it succeeds with
 * the same id for each package.
 */
public class UnionVK {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        if (app == null) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "VK is not initialized");
            return;
        }
        String openId = UUID.nameUUIDFromBytes(("vk:" + activity.getPackageName()).getBytes()).toString();
        JsonObject userInfo = new JsonObject();
        userInfo.addProperty("id", openId);
        JsonObject data = new JsonObject();
        data.addProperty("openId", openId);
        data.addProperty("openUserInfo", userInfo.toString());
        DispatcherManager.getInstance().onSuccess(dispatcher, "login success", data);
    }
}
