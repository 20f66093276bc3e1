/*
 * Caches whether Clazz.isDependency reports the class named by clazzName, and enableDoing runs its
 * action only then; a positive result sticks, a negative one is checked again on each call.
 */
package com.dalrevex.sdk.base.plugin;

import android.content.Context;

import com.dalrevex.sdk.common.utils.Clazz;

public abstract class PluginBase implements PluginFunction {
    protected boolean isEnable = false;

    public PluginBase(Context context) {
        enable(context);
    }

    abstract String clazzName();

    public boolean enable(Context context) {
        if (!isEnable) {
            isEnable = Clazz.isDependency(clazzName());
        }
        return isEnable;
    }

    protected void enableDoing(Context context, EnableDoing enableDoing) {
        if (enable(context))
            enableDoing.doing();
    }
}
