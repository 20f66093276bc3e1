/*
 * Looks up the SDK's resources by name in the host app's package, so the library needs no R class.
 */
package com.dalrevex.sdk.common.utils;

import android.content.Context;

public class Resource {

    /**
     * Searches the host app's package by name and type at run time. An unknown name gives 0 rather
     * than an error, and each typed getter below returns that 0 unchanged.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getDrawable(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnim(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    /**
     * With an unknown name the id is 0, and getString then throws Resources.NotFoundException
     * instead of returning null.
     */
    public static String getStringValue(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }
}
