/*
 * Screen size in pixels and orientation of the given context.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;
import android.content.res.Configuration;

public class Screen {

    /**
     * Reads the current configuration, so the result follows rotation; portrait and undefined
     * orientation both give false.
     */
    public static boolean isScreenLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Pixels come from the context's current display metrics, so width and height swap when the
     * orientation changes.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
