/*
 * Holds the SDK config from /api/v1/config in memory and as JSON in the file cache, so a restart
 * still finds the last config.
 */
package com.dalrevex.sdk.storage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.common.utils.LifecycleCallback;

public class ConfigStorage {
    private static final String KEY_CONFIG = "union_config";
    private static UnionConfig config;

    public static void setCfg(Context context, UnionConfig cfg) {
        config = cfg;
        Cache.getInstance().getFileCache(context).writeString(KEY_CONFIG, new Gson().toJson(cfg));
    }

    /**
     * The config in memory, else the one saved last; null when none was ever saved.
     */
    public static UnionConfig getCfg() {
        Context context = LifecycleCallback.CREATE.getApplicationContext();
        if (config == null && context != null) {
            String json = Cache.getInstance().getFileCache(context).readString(KEY_CONFIG);
            if (!TextUtils.isEmpty(json)) {
                config = new Gson().fromJson(json, UnionConfig.class);
            }
        }
        return config;
    }
}
