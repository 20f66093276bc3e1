/*
 * The SDK's persistent key/value store: getFileCache gives the app's own SharedPreferences file,
 * which outlives restarts.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class Cache {
    private static volatile Cache INSTANCE;

    public static Cache getInstance() {
        if (INSTANCE == null) {
            synchronized (Cache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Cache();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each call wraps the private "union_file_cache" preferences file in a new FileCache. Android
     * hands back the same SharedPreferences object for that name within a process, so every
     * wrapper sees the same data.
     */
    public FileCache getFileCache(Context context) {
        return new FileCache(context.getApplicationContext().getSharedPreferences("union_file_cache", Context.MODE_PRIVATE));
    }

    public static class FileCache {
        private final SharedPreferences sp;

        FileCache(SharedPreferences sp) {
            this.sp = sp;
        }

        /**
         * apply updates memory at once and writes to disk in the background, so a read right after
         * returns the new value.
         */
        public void writeString(String key, String value) {
            sp.edit().putString(key, value).apply();
        }

        public String readString(String key) {
            // Returns null when the key was never written or has been removed.
            return readString(key, null);
        }

        /**
         * A key written as a boolean makes getString throw ClassCastException, so each key must
         * keep one type.
         */
        public String readString(String key, String defValue) {
            return sp.getString(key, defValue);
        }

        public void writeBoolean(String key, boolean value) {
            sp.edit().putBoolean(key, value).apply();
        }

        public boolean readBoolean(String key, boolean defValue) {
            return sp.getBoolean(key, defValue);
        }

        /**
         * Removing an absent key does nothing; later reads get their default.
         */
        public void remove(String key) {
            sp.edit().remove(key).apply();
        }
    }
}
