/*
 * Device and app facts, read once by init (ChannelManager.channelOnCreate) and then by index:
 * 0 os, 1 os version, 2 model, 3 manufacturer, 4 device id, 5 package name, 6 app version name,
 * 7 language, 8 SDK version, 9 android id, 10 advertising id (cached), 11 platform. Also holds the
 * consent grants for ad and analytics storage.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrevex.sdk.adid.AdIdClient;
import com.dalrevex.sdk.common.uuid.UnionUUID;

import java.util.Locale;

import bolts.Continuation;
import bolts.Task;

public class Device {
    public static final String SDK_VERSION = "3.3.34";
    private static final String KEY_DEVICE_ID = "union_device_id";
    private static final String KEY_ADVERTISING_ID = "union_advertising_id";

    private static final String[] VALUES = new String[12];
    private static boolean isGrantedAdStorage;
    private static boolean isGrantedAnalyticsStorage;

    public static void init(final Context context) {
        VALUES[0] = "android";
        VALUES[1] = Build.VERSION.RELEASE;
        VALUES[2] = Build.MODEL;
        VALUES[3] = Build.MANUFACTURER;
        VALUES[4] = null; // read again from this app's cache (init runs again in a new app)
        getDeviceId(context);
        VALUES[5] = context.getPackageName();
        try {
            VALUES[6] = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            VALUES[6] = "";
        }
        VALUES[7] = Locale.getDefault().getLanguage();
        VALUES[8] = SDK_VERSION;
        VALUES[9] = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        VALUES[10] = Cache.getInstance().getFileCache(context).readString(KEY_ADVERTISING_ID, "");
        VALUES[11] = MetaData.getInstance(context).getValue("UNION_PLATFORM");
        // Refresh the advertising id in the background: Google's, else the OAID; a failed lookup
        // keeps the cached one.
        final Continuation<String, Void> keep = new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) {
                if (!task.isFaulted() && !TextUtils.isEmpty(task.getResult())) {
                    VALUES[10] = task.getResult();
                    Cache.getInstance().getFileCache(context).writeString(KEY_ADVERTISING_ID, task.getResult());
                }
                return null;
            }
        };
        AdIdClient.getGpsAdId(context, MetaData.getInstance(context).getValue("UNION_GAME_KEY"), new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> task) throws Exception {
                if (task.isFaulted() || TextUtils.isEmpty(task.getResult())) {
                    AdIdClient.getOaId(context, keep);
                    return null;
                }
                return keep.then(task);
            }
        });
    }

    public static String get(int index) {
        return VALUES[index];
    }

    /**
     * The id the server gave this device, else a per-install UUID.
     */
    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(VALUES[4])) {
            String id = Cache.getInstance().getFileCache(context).readString(KEY_DEVICE_ID);
            VALUES[4] = TextUtils.isEmpty(id) ? UnionUUID.getUuid(context) : id;
        }
        return VALUES[4];
    }

    public static void setDeviceId(Context context, String deviceId) {
        VALUES[4] = deviceId;
        Cache.getInstance().getFileCache(context).writeString(KEY_DEVICE_ID, deviceId);
    }

    public static void setIsGrantedAdStorage(boolean granted) {
        isGrantedAdStorage = granted;
    }

    public static void setIsGrantedAnalyticsStorage(boolean granted) {
        isGrantedAnalyticsStorage = granted;
    }
}
