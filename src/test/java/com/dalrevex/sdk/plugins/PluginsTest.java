package com.dalrevex.sdk.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.plugin.PluginAdmob;
import com.dalrevex.sdk.base.plugin.PluginManager;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.facebook.UnionFacebook;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    private static final String APPSFLYER = "/api/v1/appsflyer/upload";
    private static final String ADJUST = "/api/v1/adjust/upload";
    private final UnionSDK sdk = UnionSDK.getInstance();
    /**
     * Callback names from loadListener and adListener, in arrival order. The ads test compares the
     * whole list, so both the order and any extra callback matter.
     */
    private final List<String> heard = new ArrayList<>();
    private GameServerStub server;
    private Activity activity;
    /**
     * Baselines set in setUp: the upload requests already on the server for each path, and the
     * ADJUST_LOG index where this test's lines begin. Later checks count only what comes after
     * these.
     */
    private int appsFlyerBefore;
    private int adjustBefore;
    private int adjustFrom;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plugins are set up on this test's application and activity before anything is
        // tracked; config later calls initActivity on the same manager.
        PluginManager.getInstance().initApplication(activity.getApplication(), activity, null);
        adjustFrom = TestEnv.ADJUST_LOG.size();
        // UnionFacebook.events is static, so entries left by other tests are dropped here.
        UnionFacebook.events.clear();
        // Cleared so that logged finds only messages written during this test.
        ShadowLog.clear();
        appsFlyerBefore = server.requests(APPSFLYER).size();
        adjustBefore = server.requests(ADJUST).size();
    }

    // the config's event maps reach the plugins (as at start), with new track events on or off
    private void config(boolean tracking) {
        // Gson reads this unquoted, single-quoted JSON. AppsFlyer maps level_up to af_level, and
        // Adjust maps level_up to tok001 and revenue to tok002.
        ConfigStorage.setCfg(activity, new Gson().fromJson("{upload_track_event:" + tracking + ",events:{"
                + "appsflyer:{level_up:'af_level'},adjust:{level_up:'tok001',revenue:'tok002'}}}", UnionConfig.class));
        // Runs after setCfg so the plugins take the config that was just stored.
        PluginManager.getInstance().initActivity(activity);
    }

    /**
     * Runs up to 40 rounds, each of which runs pending main-looper work, searches every captured
     * message for text, then waits 50 ms, so it gives up after about two seconds. Any message
     * since setUp counts, not only messages written after the call.
     */
    private boolean logged(final String text) throws Exception {
        for (int i = 0; i < 40; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.msg != null && item.msg.contains(text)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    // the events the Adjust SDK queued in this test, once it has queued n (and a moment more)
    private List<String> adjust(final int n) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return adjustEvents().size() >= n;
            }
        });
        // The extra wait lets a further event arrive, so an exact size check on the result also
        // shows that none came after the first n.
        Thread.sleep(300);
        return adjustEvents();
    }

    private List<String> adjustEvents() {
        List<String> list = new ArrayList<>();
        // Iterates a copy of this test's slice of the log, so lines added while the loop runs do
        // not change the list under it.
        for (String line : new ArrayList<>(TestEnv.ADJUST_LOG.subList(adjustFrom, TestEnv.ADJUST_LOG.size()))) {
            // The whole line must match. For "Added package 3 (event'tok001')" group 1 is
            // "event'tok001'", and a revenue line gives "event(4.99000 EUR, 'tok002')".
            Matcher m = Pattern.compile("Added package \\d+ \\((event.*)\\)").matcher(line);
            if (m.matches()) {
                list.add(m.group(1));
            }
        }
        return list;
    }

    @Test
    public void eventNamesAndRevenueFollowEachPluginsRules() throws Exception {
        // With tracking off, AppsFlyer sends level_up under its mapped name af_level and refuses a
        // name that is missing from its map.
        config(false);
        sdk.logEvent(activity, "level_up");
        sdk.logEvent(activity, "no_such_event");
        assertTrue(logged("sendTrackingWithEvent: af_level"));
        assertTrue(logged("invalid event name :no_such_event"));
        UnionFacebook.events.clear();
        // Called on the manager directly: Facebook records the standard checkout event first and
        // then the name itself, each with empty parameters.
        PluginManager.getInstance().trackEvent(activity, "open_pay_interface", new HashMap<String, Object>());
        assertEquals(Arrays.asList("fb_mobile_initiated_checkout {}", "open_pay_interface {}"), UnionFacebook.events);

        UnionPay pay = new UnionPay();
        pay.setCurrency("EUR");
        // With a currency but no amount, Adjust queues nothing and logs its error; once 4.99 is
        // set, the event goes out.
        PluginManager.getInstance().trackRevenueEvent(activity, "revenue", pay); // no amount
        assertTrue(logged("Missing Event Token or Currency"));
        pay.setAmount(4.99);
        PluginManager.getInstance().trackRevenueEvent(activity, "revenue", pay);
        assertTrue(logged("sendTrackingWithEvent: revenue"));
        // Two events: tok001 from level_up, then revenue as 4.99 EUR on tok002. no_such_event has
        // no Adjust token, and the revenue call without an amount added none.
        assertEquals(Arrays.asList("event'tok001'", "event(4.99000 EUR, 'tok002')"), adjust(2));

        // with new track events on, AppsFlyer takes any name as it is; Adjust still needs a token
        config(true);
        sdk.logEvent(activity, "no_such_event");
        assertTrue(logged("sendTrackingWithEvent: no_such_event"));
        // Still two: the unmapped name reached AppsFlyer but not Adjust.
        assertEquals(2, adjust(2).size());

        // without its setting a plugin does nothing
        TestEnv.put("ADJUST_TOKEN", "");
        sdk.logEvent(activity, "level_up");
        // A working Adjust would have queued tok001 for level_up as a third event.
        assertEquals(2, adjust(2).size());
    }

    @Test
    public void signInUploadsAttributionIdsOncePerUser() throws Exception {
        signIn("vk");
        uploads(1);
        // Same user again, so no upload is expected; the total of two at the end, rather than
        // three, confirms this.
        signIn("vk");
        AuthManager.logout(activity);
        signIn("facebook"); // a new user
        uploads(2);
    }

    // AppsFlyer uploaded its id n times in this test; Adjust, with no id from its server here, none
    private void uploads(final int n) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests(APPSFLYER).size() >= appsFlyerBefore + n;
            }
        });
        // The extra wait lets a late duplicate upload land, so the exact counts below catch it.
        Thread.sleep(200);
        assertEquals(appsFlyerBefore + n, server.requests(APPSFLYER).size());
        assertEquals(adjustBefore, server.requests(ADJUST).size());
    }

    private void signIn(String channel) throws Exception {
        // A one-element array lets the anonymous callback store its result. Success stores "ok",
        // failure stores its message and error stores the exception text, so a failed assert shows
        // why.
        final String[] got = new String[1];
        sdk.signInWithThird(activity, channel, new DispatcherCallback<UnionUser>() {
            public void onSuccess(String msg, UnionUser user) {
                got[0] = "ok";
            }

            public void onFailure(int code, String msg) {
                got[0] = msg;
            }

            public void onError(Exception e) {
                got[0] = e.toString();
            }
        });
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return got[0] != null;
            }
        });
        assertEquals("ok", got[0]);
    }

    @Test
    public void adsGoToTopOnWhenSwitchedOnElseAdMob() throws Exception {
        UnionRole role = new UnionRole();
        // With TopOn switched on, unit-1 loads and shows there, giving loaded, show, reward and
        // close.
        TestEnv.put("UNION_TOPON_ENABLE", "true");
        sdk.loadAd(activity, "unit-1", role, loadListener());
        sdk.showAd(activity, "unit-1", role, adListener());
        TestEnv.put("UNION_TOPON_ENABLE", "false");
        sdk.showAd(activity, "unit-1", role, adListener()); // AdMob never loaded it
        sdk.loadAd(activity, "unit-2", role, loadListener());
        assertEquals(Arrays.asList("loaded unit-1", "show unit-1", "reward unit-1", "close unit-1",
                "failed unit-1", "loaded unit-2"), heard);

        PluginAdmob admob = PluginAdmob.getInstance();
        // Preloading makes unit-3 ready and showing it uses it up. With auto-load on, loadAdToShow
        // leaves it ready again.
        admob.setPreLoadAdList(activity, Arrays.asList("unit-3"), role);
        assertTrue(admob.isAdReady(activity, "unit-3"));
        admob.showAd(activity, "unit-3", role, adListener());
        assertFalse(admob.isAdReady(activity, "unit-3"));
        admob.setAutoLoadAd(activity, true);
        admob.loadAdToShow(activity, "unit-3", role, adListener());
        assertTrue(admob.isAdReady(activity, "unit-3"));
        assertEquals(0, sdk.hasGooglePlayServices(activity)); // no Play Store on this device
    }

    /**
     * Both listeners record each callback as its kind plus the unit id. A load failure would
     * appear as "load failed", which the expected list never holds.
     */
    private AdLoadListener loadListener() {
        return new AdLoadListener() {
            public void onAdLoaded(String identify) {
                heard.add("loaded " + identify);
            }

            public void onAdLoadFailed(String identify, String msg) {
                heard.add("load failed " + identify);
            }
        };
    }

    private AdListener adListener() {
        return new AdListener() {
            public void onAdShow(String identify) {
                heard.add("show " + identify);
            }

            public void onAdReward(String identify) {
                heard.add("reward " + identify);
            }

            public void onAdClose(String identify) {
                heard.add("close " + identify);
            }

            public void onAdShowFailed(String identify, String msg) {
                heard.add("failed " + identify);
            }
        };
    }
}
