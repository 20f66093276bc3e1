/*
 * Sends a purchase receipt to the server for verification through one shared instance, retrying
 * after request errors. Success and failure are forwarded to the caller's callback through
 * DispatcherManager, while errors start another attempt. The attempt count lives in the instance
 * and is not cleared by success or failure, so resetCurRetryTimes has to run before each new
 * purchase, or that purchase starts with fewer attempts.
 */
package com.dalrevex.sdk.billing;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.billing.bean.OrderInfo;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.VerifyReceiptDataWithOrderId;

public class UnionBilling {
    private static final int maxRetryTimes = 3;
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile UnionBilling INSTANCE;
    public static final String TAG = "GPB";
    private int curRetryTimes = 0;

    private UnionBilling() {
    }

    public static UnionBilling getInstance() {
        if (INSTANCE == null) {
            synchronized (UnionBilling.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UnionBilling();
                }
            }
        }
        return INSTANCE;
    }

    public void resetCurRetryTimes() {
        this.curRetryTimes = 0;
    }

    public void verifyPaymentWithOrderId(final Activity activity, final String orderId, final String signature,
                                         final String receiptData, final DispatcherCallback<OrderInfo> dispatcherCallback) {
        // Counts this attempt before sending: attempts 1, 2 and 3 go out, and the fourth call,
        // reached after three errors, reports an exception instead. For example, after one
        // successful purchase the count is 1, so without a reset the next purchase gets only two
        // attempts.
        if ((++curRetryTimes) > maxRetryTimes) {
            DispatcherManager.getInstance().onError(dispatcherCallback,
                    new Exception("Server exception,please concat us"));
            return;
        }


        DispatcherCallback<OrderInfo> callback = new DispatcherCallback<OrderInfo>() {
            @Override
            public void onSuccess(String msg, OrderInfo data) {
                DispatcherManager.getInstance().onSuccess(dispatcherCallback, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                DispatcherManager.getInstance().onFailure(dispatcherCallback, code, msg);
            }

            @Override
            public void onError(Exception e) {
                // retry until maxRetryTimes is exceeded
                verifyPaymentWithOrderId(activity, orderId,
                        signature, receiptData, dispatcherCallback);
            }
        };

        // The request is started on the activity's UI thread, so activity must be non-null. The
        // anonymous TypeToken subclass carries the generic type Resp<OrderInfo>, which a plain
        // class literal cannot express.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UnionHttpApi.verifyReceiptDataWithOrderId(activity, new VerifyReceiptDataWithOrderId(orderId,
                        signature, receiptData, "GooglePlay"), callback,
                        new TypeToken<Resp<OrderInfo>>() {
                        });
            }
        });

    }
}
