/*
 * Keeps the answer of /api/v1/config (a UnionConfig) in ConfigStorage.
 */
package com.dalrevex.sdk.http.utils;

import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.storage.ConfigStorage;

public class ConfigPersisted {

    /**
     * Anything that is not a UnionConfig, null included, is ignored without error. A UnionConfig
     * is handed to ConfigStorage.setCfg with the application context.
     */
    public static void persisted(Object data) {
        if (data instanceof UnionConfig) {
            ConfigStorage.setCfg(LifecycleCallback.CREATE.getApplicationContext(), (UnionConfig) data);
        }
    }
}
