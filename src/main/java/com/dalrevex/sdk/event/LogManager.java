/*
 * The SDK's own install and heartbeat logs. The install log is uploaded once per install (kept in
 * Cache after the server accepts it); the heartbeat log is uploaded right away and then every
 * HB_INTERVAL on the main looper until stopped, counting its runs in Cache.
 */
package com.dalrevex.sdk.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConstants;
import com.dalrevex.sdk.common.interfaces.DispatcherSuccess;
import com.dalrevex.sdk.common.utils.Cache;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;

import java.util.HashMap;

public class LogManager {
    private static final String CACHE_KEY_INSTALL_UPLOADED = "install_log_uploaded";
    // the config has no heartbeat interval, so it is fixed at one minute
    private static final long HB_INTERVAL = 60 * 1000;
    private static volatile LogManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hbRunnable;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    public void updateUploadInstalls(final Context context, LogValue logValue) {
        if (Cache.getInstance().getFileCache(context).readBoolean(CACHE_KEY_INSTALL_UPLOADED, false)) {
            return;
        }
        logValue.type = "install";
        UnionHttpApi.uploadLogs(context, logValue, new DispatcherSuccess<None>() {
            @Override
            public void onSuccess(String msg, None none) {
                Cache.getInstance().getFileCache(context).writeBoolean(CACHE_KEY_INSTALL_UPLOADED, true);
            }
        }, new TypeToken<Resp<None>>() {
        });
    }

    // skipped when already running
    public synchronized void startOrSkipUploadHbLogs(Context context) {
        if (hbRunnable != null) {
            Logger.print("LogManager - heartbeat already running");
            return;
        }
        final Context app = context.getApplicationContext();
        hbRunnable = new Runnable() {
            @Override
            public void run() {
                String key = UnionConstants.CACHE_KEY_HEARTBEAT_RUN_TIMES;
                int times = Integer.parseInt(Cache.getInstance().getFileCache(app).readString(key, "0")) + 1;
                Cache.getInstance().getFileCache(app).writeString(key, String.valueOf(times));
                LogValue log = new LogValue(app);
                log.type = "heartbeat";
                log.params = new HashMap<>();
                log.params.put("run_times", times);
                UnionHttpApi.uploadLogs(app, log, null, new TypeToken<Resp<None>>() {
                });
                handler.postDelayed(this, HB_INTERVAL);
            }
        };
        handler.post(hbRunnable);
    }

    public synchronized void stopHbLogs(Context context) {
        if (hbRunnable != null) {
            handler.removeCallbacks(hbRunnable);
            hbRunnable = null;
        }
    }

    // after a sign-in that starts no heartbeat: drop the old role and stop the heartbeat
    public void cleanRoleAndStartSkipHb(Context context) {
        AuthManager.setUserCenterRole(null);
        stopHbLogs(context);
    }
}
