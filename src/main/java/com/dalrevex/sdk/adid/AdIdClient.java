/*
 * Fetches advertising identifiers off the main thread with bolts Task and hands each result to the
 * caller's Continuation on the UI thread. It also offers a class-presence probe, so callers can
 * check that an optional library is bundled before touching it.
 */
package com.dalrevex.sdk.adid;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

import com.dalrevex.sdk.adid.gp.GpsAdIdClient;
import com.dalrevex.sdk.adid.oaid.OaIdClient;

import java.util.concurrent.Callable;

public class AdIdClient {

    /**
     * Returns true only when the context class loader can load the named class; a
     * ClassNotFoundException becomes false.
     */
    public static boolean isDependency(String classPathName) {
        try {
            Thread.currentThread().getContextClassLoader().loadClass(classPathName);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void getGpsAdId(Context context, final String gameId, Continuation<String, Void> continuation) {
        // The lookup runs on the background executor. continueWith on UI_THREAD_EXECUTOR then
        // passes the finished Task, holding the result or the thrown exception, to the
        // continuation on the main thread.
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return GpsAdIdClient.getAdId(context, gameId);
            }
        }).continueWith(continuation, Task.UI_THREAD_EXECUTOR);
    }

    public static void getOaId(Context context, Continuation<String, Void> continuation) {
        Task.callInBackground(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // A one-element array lets the anonymous callback write back a value. It starts as
                // "", so a callback that never fires yields an empty id.
                final String[] adInfo = new String[]{""};
                OaIdClient.getOaId(context, new AdvertingIdCallback() {
                    @Override
                    public void getId(String advertisingID) {
                        adInfo[0] = advertisingID;
                    }
                });
                // OaIdClient.getOaId calls the callback synchronously before returning whenever a
                // callback is given, so the value is already set here.
                return adInfo[0];
            }
        }).continueWith(continuation, Task.UI_THREAD_EXECUTOR);
    }
}
