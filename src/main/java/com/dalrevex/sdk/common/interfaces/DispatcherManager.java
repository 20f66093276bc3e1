/*
 * Delivers results to a Dispatcher on the main thread (posted unless already there). A null
 * dispatcher, or one that is not a DispatcherCallback, gets nothing.
 */
package com.dalrevex.sdk.common.interfaces;

import android.os.Handler;
import android.os.Looper;

public class DispatcherManager {
    private static volatile DispatcherManager INSTANCE;

    public static DispatcherManager getInstance() {
        if (INSTANCE == null) {
            synchronized (DispatcherManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DispatcherManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The instanceof test also turns away a null dispatcher. The cast is unchecked, so data's real
     * type is not verified against T.
     */
    public <T> void onSuccess(final Dispatcher<T> dispatcher, final String msg, final T data) {
        if (dispatcher instanceof DispatcherCallback) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ((DispatcherCallback<T>) dispatcher).onSuccess(msg, data);
                }
            });
        }
    }

    public <T> void onFailure(final Dispatcher<T> dispatcher, final int code, final String msg) {
        if (dispatcher instanceof DispatcherCallback) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ((DispatcherCallback<T>) dispatcher).onFailure(code, msg);
                }
            });
        }
    }

    public <T> void onError(final Dispatcher<T> dispatcher, final Exception e) {
        if (dispatcher instanceof DispatcherCallback) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    ((DispatcherCallback<T>) dispatcher).onError(e);
                }
            });
        }
    }

    /**
     * On the main thread the callback runs at once, before the caller continues. From any other
     * thread it is posted and runs later, after the caller has returned. Posts from one thread
     * keep their order on the main queue.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A fresh Handler per post is enough, since all of them target the same main looper.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
