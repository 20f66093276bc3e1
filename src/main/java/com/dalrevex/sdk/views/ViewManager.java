/*
 * Shows and hides one app-wide loading dialog held in a static field. When no activity is given,
 * it uses the one LifecycleCallback.CREATE reports. Every showLoading overload ends in the
 * (Activity, String) form, which reuses the dialog while it is showing and otherwise builds a new
 * one. dismissLoading closes the dialog and clears the field.
 */
package com.dalrevex.sdk.views;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.views.toast.LoadingDialog;

public class ViewManager {




    /**
     * Null until the first show and again after dismissLoading; a dialog that exists but is not
     * showing gets replaced on the next show.
     */
    public static LoadingDialog loading;



    public static void showLoading(final String msg) {
        if (LifecycleCallback.CREATE.getCurrentActivity() != null) {
            showLoading(LifecycleCallback.CREATE.getCurrentActivity(), msg);
        }
    }

    public static void showLoading(final Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    showLoading(activity, "");
                }
            });
        } else {
            LifecycleCallback.CREATE.getCurrentActivity().runOnUiThread(new Runnable() {
                public void run() {
                    showLoading(LifecycleCallback.CREATE.getCurrentActivity(), "");
                }
            });
        }
    }

    // tips 为null或空串时不显示提示文字。
    public static void showLoading(Activity activity, final String tips) {
        try {
            // When a dialog is already showing, it only gets its text updated below, so no second
            // dialog opens.
            if (loading != null && loading.isShowing()) {
                //已经在加载中。
                Log.i("Union", "Loading had exit");
            } else {
                if (activity == null) {
                    loading = new LoadingDialog(LifecycleCallback.CREATE.getCurrentActivity());
                } else {
                    loading = new LoadingDialog(activity);
                }
            }
            loading.showTips(tips);
            // The no-argument Handler posts to the calling thread's Looper. The runnable reads the
            // field when it fires, so it acts on whichever dialog is current five seconds later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loading!=null){
                        loading.setCancelable(true);
                    }
                }
            },5000);// 防止一直在加载中的情况
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissLoading() {
        if (loading != null) {
            try {
                loading.dismiss();
                loading = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
