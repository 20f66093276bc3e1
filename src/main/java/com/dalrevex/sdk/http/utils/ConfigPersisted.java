/*
 * Keeps the answer of /api/v1/config (a UnionConfig, or its JSON) in ConfigStorage.
 */
package com.dalrevex.sdk.http.utils;

import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class ConfigPersisted {

    public static void persisted(Object data) {
        UnionConfig cfg = null;
        if (data instanceof UnionConfig) {
            cfg = (UnionConfig) data;
        } else if (data instanceof JsonElement) {
            cfg = new Gson().fromJson((JsonElement) data, UnionConfig.class);
        }
        if (cfg != null) {
            ConfigStorage.setCfg(LifecycleCallback.CREATE.getApplicationContext(), cfg);
        }
    }
}
