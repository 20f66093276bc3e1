/*
 * One shared Gson for turning beans and maps into JSON text.
 */
package com.dalrevex.sdk.common.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
