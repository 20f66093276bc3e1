/*
 * Network diagnosis (J15): with a config whose network_report_url is the stand-in server, NetDiag
 * fetches its destination (the stand-in on the loopback), runs ping, TCP and HTTP checks, stores
 * their results, repeats a minute later, and stop cancels the next round.
 */
package com.dalrevex.sdk.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.http.utils.netdiagnosis.NetDiag;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Runs NetDiag against the local server with the main looper driven by hand. A round starts with
 * initNetDiagnosis, and its three results are read as JSON from the union_net_diag preferences.
 * The next round is triggered by moving the clock 61 seconds. Clearing the preferences between
 * rounds means each wait sees only new results. The saved config is put back at the end because
 * ConfigStorage is shared with other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class NetDiagTest {
    /**
     * Held in a field so the await callbacks in awaitRound can read it.
     */
    private SharedPreferences results;

    @Test
    public void roundStoresLoopbackResultsAndStopCancels() throws Exception {
        GameServerStub server = TestEnv.start();
        Context app = RuntimeEnvironment.getApplication();
        results = app.getSharedPreferences("union_net_diag", Context.MODE_PRIVATE);
        UnionConfig saved = ConfigStorage.getCfg();
        ConfigStorage.setCfg(app, new UnionConfig()); // no report URL: nothing runs
        NetDiag.getInstance().initNetDiagnosis(app);
        // Runs due tasks for about half a second without moving the clock, long enough for a round
        // that had started to store something.
        idle(false);
        assertTrue(results.getAll().isEmpty());

        // The report URL is the server's /netdiag path; the destinations checked below come from
        // what that path answers.
        ConfigStorage.setCfg(app, new Gson().fromJson("{\"network_report_url\":\"" + server.url() + "/netdiag\"}", UnionConfig.class));
        NetDiag.getInstance().initNetDiagnosis(app);
        awaitRound();
        JsonObject ping = result("PING_DIAG_RESULT_KEY"), tcp = result("TCP_DIAG_RESULT_KEY"), http = result("HTTP_DIAG_RESULT_KEY");
        assertEquals("127.0.0.1", ping.get("dest").getAsString());
        assertEquals(10, ping.get("count").getAsInt());
        assertTrue(ping.get("received").getAsInt() > 0); // with or without a ping program
        assertEquals("127.0.0.1", tcp.get("dest").getAsString());
        assertEquals(10, tcp.get("count").getAsInt());
        // The HTTP check's dest is the server's base URL, not the /netdiag URL given in the
        // config.
        assertEquals(server.url(), http.get("dest").getAsString());
        assertEquals(200, http.get("httpCode").getAsInt());
        // Zero is accepted, since a loopback connect can take under a millisecond.
        assertTrue(http.get("connectTime").getAsLong() >= 0);

        results.edit().clear().commit();
        idle(true); // the next round
        awaitRound();
        // After stopping, the results are cleared and a minute is advanced; the preferences must
        // stay empty, so no further round wrote.
        NetDiag.getInstance().stopNetDiagnosis();
        results.edit().clear().commit();
        idle(true);
        assertTrue(results.getAll().isEmpty());
        ConfigStorage.setCfg(app, saved);
    }

    /**
     * With minute true, first moves the clock 61 seconds so the next round falls due; then ten
     * idle-and-sleep passes of 50 ms let background checks post their results.
     */
    private void idle(boolean minute) throws Exception {
        if (minute) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        }
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    // the HTTP and TCP results, then the ping's (a ping program takes about 10 s)
    private void awaitRound() throws Exception {
        for (final String key : new String[]{"HTTP_DIAG_RESULT_KEY", "TCP_DIAG_RESULT_KEY", "PING_DIAG_RESULT_KEY"}) {
            TestEnv.await(new Callable<Boolean>() {
                public Boolean call() {
                    return results.contains(key);
                }
            });
        }
    }

    /**
     * Called only after awaitRound has seen every key, so the stored string is present.
     */
    private JsonObject result(String key) {
        return JsonParser.parseString(results.getString(key, null)).getAsJsonObject();
    }
}
