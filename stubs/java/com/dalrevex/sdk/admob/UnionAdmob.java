/*
 * Stand-in for the AdMob ad module (not the real SDK): ads load, show and call their listeners
 * through AdStandIn.
 */
package com.dalrevex.sdk.admob;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.stubs.AdStandIn;

import java.util.List;

/**
 * Ad calls go to one shared AdStandIn keyed by identify only; Activity and UnionRole are ignored,
 * and initSDK and addTestingDevices do nothing.
 */
public class UnionAdmob {
    private static final AdStandIn ads = new AdStandIn();

    public static void initSDK(Application application) {
    }

    public static void setMaxPreLoadAdNumber(int number) {
        ads.setMaxPreLoadAdNumber(number);
    }

    public static void setPreLoadAdList(Activity activity, List<String> identifyList, UnionRole role) {
        ads.preLoad(identifyList);
    }

    public static void setAutoLoadAd(boolean isAutoLoadAd) {
        ads.setAutoLoadAd(isAutoLoadAd);
    }

    public static void loadAd(Activity activity, String identify, AdLoadListener listener) {
        ads.load(identify, listener);
    }

    public static void showAd(Activity activity, String identify, UnionRole role, AdListener listener) {
        ads.show(identify, listener);
    }

    public static void loadAdToShow(Activity activity, String identify, UnionRole role, AdListener listener) {
        ads.loadToShow(identify, listener);
    }

    public static void addTestingDevices(List<String> ids) {
    }

    public static boolean isAdReady(String identify) {
        return ads.ready.contains(identify);
    }
}
