/*
 * Application subclass that installs MultiDex and passes the two earliest app hooks to
 * ChannelManager, so channel code gets the base context before onCreate runs.
 */
package com.dalrevex.sdk.base.api;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.channel.ChannelManager;

public class UnionApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before any channel code so that classes in secondary dex files can be loaded.
        MultiDex.install(this);
        ChannelManager.getInstance().channelAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.print("UnionApplication onCreate:", "");
        // 通知渠道管理器应用已创建
        ChannelManager.getInstance().channelOnCreate(this);
    }
}
