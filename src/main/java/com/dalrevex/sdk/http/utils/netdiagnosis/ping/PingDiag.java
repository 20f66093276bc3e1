/*
 * Pings a host count times on a background thread, timing each InetAddress.isReachable, and
 * reports a PingDiagResult through DispatcherManager with the status "completed".
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.ping;

import android.util.Log;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.http.utils.netdiagnosis.Utils;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.PingDiagResult;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class PingDiag {
    private static final String TAG = "PingDiag";
    private static final int TIMEOUT = 1000;

    private PingDiag() {
    }

    /**
     * Runs count attempts one after another, each waiting at most TIMEOUT ms, so a host that never
     * answers takes about count seconds. A count of 0 or less reports an empty result with average
     * -1.
     */
    public static void start(String dest, final int count, final Dispatcher dispatcher) {
        final String host = Utils.urlHost(dest);
        Utils.runInBack(new Runnable() {
            @Override
            public void run() {
                List<Double> times = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    long start = System.nanoTime();
                    try {
                        // The host is looked up again on each attempt. An unreachable answer or an
                        // IOException adds no time, so only answered attempts count as received.
                        // For example, 3 tries answered in 12.0 and 14.0 ms give received 2 and
                        // average 13.0.
                        if (InetAddress.getByName(host).isReachable(TIMEOUT)) {
                            times.add((System.nanoTime() - start) / 1e6);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "isReachable error: " + e.getMessage());
                    }
                }
                // Sent once, after all attempts, and still with "completed" when none answered.
                DispatcherManager.getInstance().onSuccess(dispatcher, "completed", new PingDiagResult(host, count, times));
            }
        });
    }
}
