/*
 * Opens count TCP connections to host:port on a background thread, timing each connect, and
 * reports a TcpDiagResult through DispatcherManager with the status "completed".
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.tcp;

import android.util.Log;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.http.utils.netdiagnosis.Utils;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.TcpDiagResult;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * A static helper whose only entry point is start; start returns at once, and the probing runs on
 * the Utils.runInBack worker.
 */
public final class TcpDiag {
    private static final String TAG = "TcpDiag";
    /**
     * Connect timeout for each attempt, in milliseconds; it caps the connect call at 3 s but does
     * not cover the name lookup.
     */
    private static final int TIMEOUT = 3000;

    private TcpDiag() {
    }

    public static void start(String dest, final int port, final int count, final Dispatcher dispatcher) {
        final String host = Utils.urlHost(dest);
        Utils.runInBack(new Runnable() {
            @Override
            public void run() {
                List<Double> times = new ArrayList<>();
                // A count of zero or less makes no attempts and reports an empty list.
                for (int i = 0; i < count; i++) {
                    // resolved before timing, so only the connect is measured
                    InetSocketAddress address = new InetSocketAddress(host, port);
                    long start = System.nanoTime();
                    try (Socket socket = new Socket()) {
                        socket.connect(address, TIMEOUT);
                        // Only a successful connect adds a time, converted from nanoseconds to
                        // milliseconds: 12,500,000 ns / 1e6 gives 12.5. A failed attempt adds
                        // nothing, so times can be shorter than count.
                        times.add((System.nanoTime() - start) / 1e6);
                    } catch (IOException e) {
                        // A host that cannot be resolved fails here too, since connect throws an
                        // IOException for an unresolved address.
                        Log.e(TAG, "connect error: " + e.getMessage());
                    }
                }
                // The status is "completed" even when every attempt failed; the result carries
                // count beside times, so the number of failures is the difference between them.
                DispatcherManager.getInstance().onSuccess(dispatcher, "completed", new TcpDiagResult(host, port, count, times));
            }
        });
    }
}
