/*
 * Wraps a Dispatcher so that a loading view appears as soon as the callback is built and is hidden
 * when success, failure or error arrives. Each outcome is then passed on through the
 * DispatcherManager singleton to the wrapped dispatcher. Failure and error messages may also be
 * shown as toasts on the given activity.
 */
package com.dalrevex.sdk.http.callback;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.views.ViewManager;

/**
 * @Desc: DispatcherCallback with Loading start/stop
 */
public class DispatcherWithLoading<T> implements DispatcherCallback<T> {

    private final Dispatcher<T> iDispatcher;
    private final Activity activity;
    /**
     * Only onFailure checks this flag; onError shows its toast either way.
     */
    private boolean showToast;// is show toast when failure occurred.

    public DispatcherWithLoading(final Activity activity, boolean showToast, Dispatcher<T> iDispatcher) {
        this.iDispatcher = iDispatcher;
        this.activity = activity;
        this.showToast = showToast;
        // Building the object is what starts the loading view, so create it only when the request
        // is about to go out, or the view stays up with nothing to dismiss it.
        show();
    }

    public DispatcherWithLoading(final Activity activity, Dispatcher<T> iDispatcher) {
        this.iDispatcher = iDispatcher;
        this.activity = activity;
        // This form always toasts failure messages.
        this.showToast = true;
        show();
    }

    @Override
    public void onSuccess(String message, T data) {
        dismiss();
        DispatcherManager.getInstance().onSuccess(iDispatcher, message, data);
    }

    @Override
    public void onFailure(int code, String message) {
        dismiss();
        // A failure with code 101 is never toasted, even when showToast is true; it is still
        // dispatched.
        if (showToast && code != 101) {
            Toaster.show(activity,message);
        }
        DispatcherManager.getInstance().onFailure(iDispatcher, code, message);
    }

    @Override
    public void onError(Exception e) {
        dismiss();
        String msg = e.getMessage();
        // Any message that mentions games.com is swapped for a generic timeout text before it is
        // shown; a null or empty message reaches the toaster unchanged.
        if (!TextUtils.isEmpty(msg) && msg.contains("games.com")) {
            msg = "Connection timed out";
        }
        Toaster.show(activity,msg);
        DispatcherManager.getInstance().onError(iDispatcher, e);
    }


    /**
     * start loading and dismiss loading
     */
    private void show(){
        // show and dismiss both go through runOnUiThread, so the network callbacks can call them
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewManager.showLoading(activity);
            }
        });
    }
    private void dismiss(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewManager.dismissLoading();

            }
        });

    }
}
