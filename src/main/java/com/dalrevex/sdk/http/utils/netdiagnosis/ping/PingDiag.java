/*
 * Pings a host count times on a background thread and reports a PingDiagResult through
 * DispatcherManager with the status "completed". It runs the system `ping -c`; when that command
 * can't run, it times InetAddress.isReachable instead.
 */
package com.dalrevex.sdk.http.utils.netdiagnosis.ping;

import android.util.Log;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.http.utils.netdiagnosis.Utils;
import com.dalrevex.sdk.http.utils.netdiagnosis.bean.PingDiagResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PingDiag {
    private static final String TAG = "PingDiag";
    private static final int TIMEOUT = 1000;
    // a reply line, e.g. "64 bytes from 1.2.3.4: icmp_seq=1 ttl=57 time=12.3 ms"
    private static final Pattern REPLY_TIME = Pattern.compile("time[=<]([\\d.]+)");

    private PingDiag() {
    }

    public static void start(String dest, final int count, final Dispatcher dispatcher) {
        // host only: no scheme, path or port
        final String host = Utils.removeUrlProtocol(dest).split("[/:]")[0];
        Utils.runInBack(new Runnable() {
            @Override
            public void run() {
                List<Double> times = systemPing(host, count);
                if (times == null) {
                    times = reachablePing(host, count);
                }
                DispatcherManager.getInstance().onSuccess(dispatcher, "completed", new PingDiagResult(host, count, times));
            }
        });
    }

    // null when the ping command can't run or gives no summary
    private static List<Double> systemPing(String host, int count) {
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            List<Double> times = new ArrayList<>();
            boolean finished = false;
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = REPLY_TIME.matcher(line);
                if (matcher.find()) {
                    times.add(Double.parseDouble(matcher.group(1)));
                }
                finished |= line.contains("transmitted");
            }
            process.waitFor();
            return finished ? times : null;
        } catch (Exception e) {
            Log.e(TAG, "system ping unavailable: " + e.getMessage());
            return null;
        }
    }

    private static List<Double> reachablePing(String host, int count) {
        List<Double> times = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long start = System.nanoTime();
            try {
                if (InetAddress.getByName(host).isReachable(TIMEOUT)) {
                    times.add((System.nanoTime() - start) / 1e6);
                }
            } catch (IOException e) {
                Log.e(TAG, "isReachable error: " + e.getMessage());
            }
        }
        return times;
    }
}
