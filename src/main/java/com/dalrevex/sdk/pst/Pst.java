/*
 * Static holder for the caller's Activity and Dispatcher. Both must be set before PstActivity
 * starts; it reads them once in onCreate, and they stay held until replaced.
 */
package com.dalrevex.sdk.pst;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

/**
 * 保存Pst需要的环境信息
 */
public class Pst {
    private static Activity activity;
    private static Dispatcher<JsonObject> dispatcher;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity activity) {
        Pst.activity = activity;
    }

    public static Dispatcher<JsonObject> getDispatcher() {
        return dispatcher;
    }

    public static void setDispatcher(Dispatcher<JsonObject> dispatcher) {
        Pst.dispatcher = dispatcher;
    }
}
