/*
 * Reads the host app's manifest <meta-data> settings (UNION_ENV, UNION_PLATFORM, keys of the
 * plugins...). Values are read on each call, so a value set after start is seen.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MetaData {
    private static volatile MetaData INSTANCE;
    private final Context context;

    private MetaData(Context context) {
        this.context = context;
    }

    /**
     * One instance per application context: a new application gets a new instance.
     */
    public static MetaData getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (INSTANCE == null || INSTANCE.context != app) {
            synchronized (MetaData.class) {
                if (INSTANCE == null || INSTANCE.context != app) {
                    INSTANCE = new MetaData(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The value as text (numbers and booleans too), or null when the key is absent.
     */
    public String getValue(String key) {
        try {
            Bundle bundle = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = bundle == null ? null : bundle.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isSandbox() {
        return "sandbox".equals(getValue("UNION_ENV"));
    }

    /**
     * True for the Wam publisher's GB build (UNION_PLATFORM "wam_gb"), whose Facebook sign-in also
     * fetches the business token and id.
     */
    public boolean isWamGb() {
        return "wam_gb".equals(getValue("UNION_PLATFORM"));
    }
}
