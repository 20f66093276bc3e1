/*
 * Gives shared implementations of SDKBase hooks for ads, Google Play services and Firebase
 * Crashlytics. Loading and showing ads go to the TopOn plugin when it reports enabled for the
 * activity, and otherwise to the AdMob plugin. Both calls must see the same enable result, or an
 * ad loaded by one network would be shown through the other. The Adjust and SKU hooks only log the
 * method name. Google and Firebase calls are guarded by Clazz.isDependency on the class name, so
 * they are skipped when that library is absent.
 */
package com.dalrevex.sdk.base.api;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.plugin.PluginAdmob;
import com.dalrevex.sdk.base.plugin.PluginTopOn;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.utils.Clazz;

import java.util.List;

public abstract class UnionSDKBase extends SDKBase {
    @Override
    public void loadAd(Activity gameActivity, String identify, UnionRole role, AdLoadListener adLoadListener) {

        Logger.print("Method - loadAd");
        // The enable check runs on every call and is not cached.
        if (PluginTopOn.getInstance().enable(gameActivity)) {
            PluginTopOn.getInstance().loadAd(gameActivity, identify, role, adLoadListener);
        } else {
            PluginAdmob.getInstance().loadAd(gameActivity, identify, role, adLoadListener);
        }
    }

    @Override
    public void showAd(Activity gameActivity, String identify, UnionRole role, AdListener adListener) {
        Logger.print("Method - showAd");
        if (PluginTopOn.getInstance().enable(gameActivity)) {
            PluginTopOn.getInstance().showAd(gameActivity, identify, role, adListener);
        } else {
            PluginAdmob.getInstance().showAd(gameActivity, identify, role, adListener);
        }
    }

    @Override
    public void adjustAppWillOpenUrl(Uri data, Context applicationContext) {
        Logger.print("Method - adjustAppWillOpenUrl");
    }

    @Override
    public void adjustOnResume() {
        Logger.print("Method - adjustOnResume");
    }

    @Override
    public void adjustOnPause() {
        Logger.print("Method - adjustOnPause");
    }


    @Override
    public void setSkuList(Context context, List<String> skuList) {
        Logger.print("Method - setSkuList");
    }

    @Override
    public int hasGooglePlayServices(Activity activity) {
        Logger.print("Method - hasGooglePlayServices", "");
        final String googlePlayServicesClazz = "com.google.android.gms.common.GoogleApiAvailability";
        // The class is checked by name first, so GoogleApiAvailability is only reached when it is
        // present. The method returns 1 only if that check passes and the status is SUCCESS; a
        // missing library and any other status, for example SERVICE_MISSING, both give 0.
        if (Clazz.isDependency(googlePlayServicesClazz)) {
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity);
            if (result == ConnectionResult.SUCCESS) {
                Logger.print("isGooglePlayServices---->1");
                return 1;
            }
            Logger.print("isGooglePlayServices---->0");
        }
        return 0;
    }

    @Override
    public void setFirebaseCrashlyticsUserId(String uid) {
        Logger.print("Method - setFirebaseCrashlyticsUserId");
        final String crashlyticsClazz = "com.google.firebase.crashlytics.FirebaseCrashlytics";
        // This is the same name-based guard used by the other Crashlytics methods. Without it, the
        // FirebaseCrashlytics reference could fail with a class-loading error when the library is
        // not packaged.
        if (Clazz.isDependency(crashlyticsClazz)) {
            FirebaseCrashlytics.getInstance().setUserId(uid);
        }
    }

    @Override
    public void setFirebaseCrashlyticsCustomKey(String key, String value) {
        Logger.print("Method - setFirebaseCrashlyticsCustomKey");
        final String crashlyticsClazz = "com.google.firebase.crashlytics.FirebaseCrashlytics";
        if (Clazz.isDependency(crashlyticsClazz)) {
            FirebaseCrashlytics.getInstance().setCustomKey(key, value);
        }

    }

    @Override
    public void setFirebaseCrashlyticsLog(String msg) {
        Logger.print("Method - setFirebaseCrashlyticsLog");
        final String crashlyticsClazz = "com.google.firebase.crashlytics.FirebaseCrashlytics";
        if (Clazz.isDependency(crashlyticsClazz)) {
            FirebaseCrashlytics.getInstance().log(msg);
        }
    }
}
