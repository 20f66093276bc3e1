/*
 * Small helpers for running work on the main or a background thread, and for trimming URLs.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class Utils {

    public static void runInMain(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Uses AsyncTask's shared pool on API 11 and up, and a new thread otherwise.
     */
    public static void runInBack(Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
        } else {
            new Thread(runnable).start();
        }
    }

    public static String removeUrlProtocol(String url) {
        return url.replace("http://", "").replace("https://", "");
    }

    // the host alone: no scheme, path or port
    public static String urlHost(String url) {
        return removeUrlProtocol(url).split("[/:]")[0];
    }
}
