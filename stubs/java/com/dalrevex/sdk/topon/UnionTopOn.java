/*
 * Stand-in for the TopOn ad module (not the real SDK): ads load, show and call their listeners
 * through AdStandIn.
 */
package com.dalrevex.sdk.topon;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.stubs.AdStandIn;

public class UnionTopOn {
    private static final AdStandIn ads = new AdStandIn();

    public static void initSDK(Application application) {
    }

    public static void loadAd(Activity activity, String identify, AdLoadListener listener) {
        ads.load(identify, listener);
    }

    public static void showAd(Activity activity, String identify, UnionRole role, AdListener listener) {
        ads.show(identify, listener);
    }
}
