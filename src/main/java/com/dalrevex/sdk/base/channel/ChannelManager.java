/*
 * Receives the host Application's two earliest hooks. On create it starts the activity tracking,
 * reads the device values and lets the plugins pre-load.
 */
package com.dalrevex.sdk.base.channel;

import android.app.Application;
import android.content.Context;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;

public class ChannelManager {
    private static volatile ChannelManager INSTANCE;

    private ChannelManager() {
    }

    public static ChannelManager getInstance() {
        if (INSTANCE == null) {
            synchronized (ChannelManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ChannelManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs before onCreate, when nothing of the SDK is set up yet; only logged.
     */
    public void channelAttachBaseContext(Application application, Context base) {
        Logger.print("ChannelManager - channelAttachBaseContext", base.getPackageName());
    }

    public void channelOnCreate(Application application) {
        // The plugins are built from LifecycleCallback's context, so it is set first.
        LifecycleCallback.CREATE.init(application);
        Device.init(application);
        PluginManager.getInstance().preLoad(application);
    }
}
