/*
 * Stand-in for the Play Games sign-in module (not the real SDK): after init, login answers a
 * server auth code made from the app package.
 */
package com.dalrevex.sdk.pgs;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.UUID;

public class UnionPlayGames {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static void login(Activity activity, Dispatcher<JsonObject> dispatcher) {
        if (app == null) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "Play Games is not initialized");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("code", UUID.nameUUIDFromBytes(("pgs:" + activity.getPackageName()).getBytes()).toString());
        DispatcherManager.getInstance().onSuccess(dispatcher, "login success", data);
    }
}
