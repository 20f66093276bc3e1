/*
 * A random UUID made on first use and kept in the file cache, so it stays the same for this
 * install.
 */
package com.dalrevex.sdk.common.uuid;

import android.content.Context;
import android.text.TextUtils;

import com.dalrevex.sdk.common.utils.Cache;

import java.util.UUID;

public class UnionUUID {
    private static final String KEY_UUID = "union_uuid";

    public static synchronized String getUuid(Context context) {
        Cache.FileCache cache = Cache.getInstance().getFileCache(context);
        String uuid = cache.readString(KEY_UUID);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            cache.writeString(KEY_UUID, uuid);
        }
        return uuid;
    }
}
