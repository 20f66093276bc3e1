/*
 * Small AppsFlyer look-ups used by UnionAppsFlyer.
 */
package com.dalrevex.sdk.appsflyer.features;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;

public class AdditionalFeatures {

    /**
     * The AppsFlyer device id, made by the AppsFlyer SDK on first use and kept by it.
     */
    public static String getAppsFlyerUID(Context context) {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }
}
