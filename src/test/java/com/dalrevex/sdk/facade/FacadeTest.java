/*
 * The SDK facade as a game calls it (UnionSDK.getInstance()), against the game-server stand-in:
 * start, visitor sign-in and its retry rules, account and third-party sign-in, account management,
 * server content, device and app values, lifecycle forwards and the UnionListener.
 */
package com.dalrevex.sdk.facade;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.api.QuickLogin;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionIpInfo;
import com.dalrevex.sdk.bean.UnionShareInfo;
import com.dalrevex.sdk.bean.UnionTranslate;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.UnionListener;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.common.uuid.UnionUUID;
import com.dalrevex.sdk.http.request.ShareConfigData;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.share.SharePicture;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.google.gson.JsonObject;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Exercises the public UnionSDK singleton end to end against the local server. Each call gets an
 * Answer, and the helpers ok, done and await block until an answer arrives and turn it into a
 * string such as "ok" or "fail 1002". The UnionListener set in setUp appends each login and logout
 * to heard, so tests can assert the whole sequence of notifications. The SDK instance, TestEnv
 * values and RetrofitUtils.apiMaps are shared, so tests that change the environment put it back,
 * and tearDown resets the listener and the retry setting.
 */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
    /**
     * Tests count requests to this path to measure retries.
     */
    private static final String VISITOR = "/api/v1/visitorLogin";
    private final UnionSDK sdk = UnionSDK.getInstance();
    /**
     * Filled by the listener from setUp, in call order.
     */
    private final List<String> heard = new ArrayList<>();
    private GameServerStub server;
    private Activity activity;
    private Application app;
    /**
     * Index into TestEnv.ADJUST_LOG; adjustLogged searches from here and moves it past each match,
     * so lines from earlier tests or earlier checks are not matched again.
     */
    private int adjustFrom;

    /** One call's answer: "ok", "fail <code>" or "error"; calls counts the answers. */
    private static class Answer<T> implements DispatcherCallback<T> {
        String result;
        T data;
        /**
         * Counts every callback, so a test can tell one answer from several; result keeps only the
         * latest.
         */
        int calls;

        public void onSuccess(String msg, T t) {
            data = t;
            result = "ok";
            calls++;
        }

        public void onFailure(int code, String msg) {
            result = "fail " + code;
            calls++;
        }

        public void onError(Exception e) {
            result = "error";
            calls++;
        }

        /**
         * Polls until some callback has set result and returns the value at that moment.
         */
        String await() throws Exception {
            TestEnv.await(new Callable<Boolean>() {
                public Boolean call() {
                    return result != null;
                }
            });
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = activity.getApplication();
        adjustFrom = TestEnv.ADJUST_LOG.size();
        // JUnit builds a new test instance per test, so heard starts empty and this listener only
        // feeds it.
        sdk.setUnionListener(new UnionListener() {
            public void onLogin(UnionUser user) {
                heard.add("login " + user.getUserId());
            }

            public void onLogout() {
                heard.add("logout");
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        sdk.setUnionListener(null);
        // Puts UNION_ENV back to sandbox and maxRetryTimes back to 3 for the next test.
        retries("sandbox");
    }

    @Test
    public void initFetchesAndKeepsConfigStartsPluginsAndAnswersOnce() throws Exception {
        // Starting from an empty config means the cs URL asserted below must come from the init
        // fetch.
        ConfigStorage.setCfg(app, new UnionConfig());
        Answer<JsonObject> init = init();
        assertEquals(server.url() + "/page/cs", ConfigStorage.getCfg().getCsUrl());
        assertSame(activity, LifecycleCallback.CREATE.getCurrentActivity());
        // the Adjust plugin started with this install's uuid
        adjustLogged("uuid=" + UnionUUID.getUuid(app) + "}");
        // The condition is true at once; calls is read after this wait to check that initSDK
        // answered only once.
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        assertEquals(1, init.calls);

        // With a game key the server does not know, init answers failure 1009.
        TestEnv.put("UNION_GAME_KEY", "unknown-game");
        Answer<JsonObject> refused = new Answer<>();
        sdk.initSDK(app, activity, refused);
        assertEquals("fail 1009", refused.await());
    }

    @Test
    public void visitorSignInSavesUserReportsRegisterOnceAndKeepsTheUser() throws Exception {
        // The first visitor sign-in creates the user; the second returns the same id with isCreate
        // false.
        UnionUser first = ok(visitor());
        assertTrue(first.isCreate());
        assertEquals(first.getUserId(), AuthManager.currentLoginUser(app).getUserId());
        UnionUser second = ok(visitor());
        assertEquals(first.getUserId(), second.getUserId());
        assertFalse(second.isCreate());
        // Both sign-ins log sdk_login_success, but adjustguest_reg is logged only once, for the
        // sign-in that created the user.
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return logs("sdk_login_success") == 2 && logs("adjustguest_reg") == 1;
            }
        });
        assertEquals(Arrays.asList("login " + first.getUserId(), "login " + first.getUserId()), heard);
    }

    @Test
    public void visitorSignInRetriesFailuresAndErrorsButNotInSandbox() throws Exception {
        // the server refuses a visitor without a device id (1002): 1 try + 3 retries
        Device.setDeviceId(app, "");
        // Clears the sandbox setting so the retry rules apply, and sets maxRetryTimes to 3.
        retries("");
        int before = server.requests(VISITOR).size();
        assertEquals("fail 1002", visitor().await());
        assertEquals(4, server.requests(VISITOR).size() - before);

        // An address nothing answers on makes the call end in onError; apiMaps is cleared so the
        // changed base URL takes effect, and it is cleared again after the URL is restored.
        TestEnv.put("UNION_DOMAIN_FORMAT", "http://127.0.0.1:1");
        RetrofitUtils.apiMaps.clear();
        Answer<UnionUser> unreachable = visitor();
        assertEquals("error", unreachable.await());
        // Retried or not, the callback fires only once.
        assertEquals(1, unreachable.calls);
        TestEnv.put("UNION_DOMAIN_FORMAT", server.url());
        RetrofitUtils.apiMaps.clear();

        // In sandbox the same refusal makes exactly one request, so there are no retries.
        retries("sandbox");
        before = server.requests(VISITOR).size();
        assertEquals("fail 1002", visitor().await());
        assertEquals(1, server.requests(VISITOR).size() - before);
        // No sign-in in this test succeeded, so the listener heard nothing.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void accountAndThirdPartySignIn() throws Exception {
        init();
        assertEquals("fail 1001", account("nobody@mail.test", "wrong").await());
        UnionUser vk = ok(third("vk"));
        assertEquals(vk.getUserId(), AuthManager.currentLoginUser(app).getUserId());
        // Signing in again through the same channel returns the same user.
        assertEquals(vk.getUserId(), ok(third("vk")).getUserId());
        // signed out, a new Play Games account gets a new user (signed in, it would join this one)
        AuthManager.logout(app);
        Answer<UnionUser> gid = new Answer<>();
        sdk.signInWithGID(activity, gid);
        UnionUser pgs = ok(gid);
        assertNotEquals(vk.getUserId(), pgs.getUserId());
        assertEquals(pgs.getUserId(), AuthManager.currentLoginUser(app).getUserId());
        assertEquals("fail -1", third("line").await());
        assertEquals(Arrays.asList("login " + vk.getUserId(), "login " + vk.getUserId(), "login " + pgs.getUserId()), heard);
    }

    @Test
    public void accountManagementFollowsTheServerAndTheLocalUser() throws Exception {
        String email = "p" + ok(visitor()).getUserId() + "@mail.test";
        Answer<UnionUser> bind = new Answer<>();
        // Binding needs a guard code, which captcha() requests and then reads back from the
        // server.
        sdk.bindWithAccount(activity, email, "pass1", captcha(email), bind);
        assertEquals(email, ok(bind).getEmail());
        done(new Answer<None>() {{
            sdk.changePassword(activity, "pass1", "pass2", this);
        }});
        // After the change, the old password fails and the new one works.
        assertEquals("fail 1001", account(email, "pass2x").await());
        ok(account(email, "pass2"));
        final String code = captcha(email);
        done(new Answer<None>() {{
            sdk.forgotPassword(activity, email, "pass3", code, this);
        }});
        ok(account(email, "pass3"));
        done(new Answer<None>() {{
            sdk.setCloudCustomData(activity, "{\"level\":7}", this);
        }});
        // The cloud data is sent as a string under info.
        assertEquals("{\"level\":7}", last("/api/v1/userInfo").get("info").getAsString());
        done(new Answer<None>() {{
            sdk.uploadCloudMessageToken(activity, this);
        }});
        assertFalse(last("/api/v1/firebase/upload").get("token").getAsString().isEmpty());
        done(new Answer<None>() {{
            sdk.logout(activity, this);
        }});
        assertNull(AuthManager.currentLoginUser(app));

        ok(account(email, "pass3"));
        final String freeze = captcha(email);
        done(new Answer<None>() {{
            sdk.frozenAccount(activity, freeze, this);
        }});
        // Freezing signs the user out locally, and later sign-ins to that account answer 1050.
        assertNull(AuthManager.currentLoginUser(app));
        assertEquals("fail 1050", account(email, "pass3").await());
        // a frozen account (1050) is not retried
        retries("");
        int before = server.requests(VISITOR).size();
        assertEquals("fail 1050", visitor().await());
        assertEquals(1, server.requests(VISITOR).size() - before);
        // Every successful sign-in here, visitor or account, reports the same user id. The
        // sequence is: the visitor sign-in, the pass2 and pass3 sign-ins, the logout, the sign-in
        // after it, and the logout caused by freezing.
        String in = "login " + email.substring(1, email.indexOf('@'));
        assertEquals(Arrays.asList(in, in, in, "logout", in, "logout"), heard);
    }

    @Test
    public void serverContent() throws Exception {
        Answer<JsonObject> list = new Answer<>();
        sdk.getAnnouncementList(activity, "1", 2, 2, list);
        assertEquals(3, ok(list).get("total").getAsInt());
        assertEquals(3, list.data.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsInt());
        Answer<JsonObject> detail = new Answer<>();
        sdk.getAnnouncementDetail(activity, "2", 1, detail);
        assertEquals("Maintenance", ok(detail).get("title").getAsString());
        Answer<UnionTranslate> translate = new Answer<>();
        sdk.getTranslateInfo(activity, "en", "de", translate);
        assertEquals("Hallo", ok(translate).getTranslations().get("hello"));
        Answer<UnionShareInfo> share = new Answer<>();
        sdk.getSharedMessage(activity, new ShareConfigData("invite", "r42"), share);
        assertEquals("Join my team, role r42!", ok(share).getText());
        // the game's screenshot goes through the Facebook plugin; its failures come as 3685
        File shot = new File(app.getFilesDir(), "shot.png");
        // Creates an empty file, or accepts one left by an earlier run.
        assertTrue(shot.createNewFile() || shot.isFile());
        Answer<None> shared = new Answer<>();
        sdk.share(activity, "facebook", new SharePicture(shot.getPath(), "My team"), shared);
        assertEquals("ok", shared.await());
        // The .gone suffix names a file that does not exist, which takes the failure path.
        sdk.share(activity, "facebook", new SharePicture(shot.getPath() + ".gone", null), shared = new Answer<>());
        assertEquals("fail 3685", shared.await());
        Answer<UnionIpInfo> ip = new Answer<>();
        sdk.getIpInfo(activity, ip);
        assertEquals("US", ok(ip).getCountry().getCode());
        Answer<UnionIpInfo> country = new Answer<>();
        sdk.getCountryInfo(activity, true, country);
        assertEquals(0, ok(country).getIsOversea());
        Answer<JsonObject> unread = new Answer<>();
        sdk.getCsUnReadStatus(activity, unread);
        assertTrue(ok(unread).get("has_unread").getAsBoolean());
    }

    @Test
    public void deviceAndAppValuesAndLifecycleForwards() throws Exception {
        // Init first, so getSdkInfo reads values from the fetched config.
        init();
        assertEquals("google", sdk.getPlatform(app));
        assertEquals(Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), sdk.getAndroidId(app));
        assertEquals(UnionUUID.getUuid(app), sdk.getDeviceId(app));
        assertEquals(server.url() + "/page/cs", sdk.getSdkInfo(activity, "cs_url"));
        assertEquals("testadjust12", sdk.getSdkInfo(activity, "ADJUST_TOKEN"));
        JsonObject info = com.google.gson.JsonParser.parseString(sdk.getSystemInfo(activity, "store")).getAsJsonObject();
        assertEquals("store", info.get("channel").getAsString());
        assertEquals(sdk.getDeviceId(app), info.get("device_id").getAsString());
        assertTrue(sdk.getWebOpenStatus(activity));
        // no Play services here: the advertising id is the OAID
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                return AdvertisingIdClient.getAdvertisingIdInfo(app).getId().equals(sdk.getAdvertisingId(app));
            }
        });

        assertEquals(Locale.getDefault().getLanguage(), sdk.getLanguage(activity));
        // setLanguage changes both what getLanguage returns and the locale of contexts wrapped by
        // attachBaseContext.
        sdk.setLanguage(activity, "de");
        assertEquals("de", sdk.getLanguage(activity));
        assertEquals("de", sdk.attachBaseContext(app).getResources().getConfiguration().getLocales().get(0).getLanguage());

        // onResume and onPause are forwarded to the plugin, whose log then shows the subsession
        // start and end lines.
        sdk.onResume(activity);
        adjustLogged("Subsession start");
        sdk.onPause(activity);
        adjustLogged("Subsession end");
    }

    // the Adjust SDK logs a line that ends with end, after the lines it had logged when this test began
    private void adjustLogged(final String end) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                // Copies the log before scanning because lines may be appended from other threads;
                // a match moves adjustFrom past it, so the next call needs a newer line.
                List<String> log = new ArrayList<>(TestEnv.ADJUST_LOG);
                for (int i = adjustFrom; i < log.size(); i++) {
                    if (log.get(i).endsWith(end)) {
                        adjustFrom = i + 1;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Fails the test unless initSDK answers ok.
     */
    private Answer<JsonObject> init() throws Exception {
        Answer<JsonObject> init = new Answer<>();
        sdk.initSDK(app, activity, init);
        assertEquals("ok", init.await());
        return init;
    }

    private Answer<UnionUser> visitor() {
        Answer<UnionUser> a = new Answer<>();
        sdk.signInWithVisitor(activity, a);
        return a;
    }

    private Answer<UnionUser> account(String account, String pass) {
        Answer<UnionUser> a = new Answer<>();
        sdk.signInWithAccount(activity, account, pass, a);
        return a;
    }

    private Answer<UnionUser> third(String channel) {
        Answer<UnionUser> a = new Answer<>();
        sdk.signInWithThird(activity, channel, a);
        return a;
    }

    /**
     * Sends a guard code to the email, waits for success, then asks the server which code it
     * issued.
     */
    private String captcha(String email) throws Exception {
        done(new Answer<None>() {{
            sdk.sendGuardCode(activity, email, this);
        }});
        return server.captcha(email);
    }

    /**
     * Asserts success and returns the data; on failure the assertion message shows the result,
     * such as "fail 1001".
     */
    private static <T> T ok(Answer<T> a) throws Exception {
        assertEquals("ok", a.await());
        return a.data;
    }

    private static void done(Answer<None> a) throws Exception {
        ok(a);
    }

    /**
     * The last body posted to that path; this throws if nothing was posted there.
     */
    private JsonObject last(String path) {
        List<JsonObject> bodies = server.requests(path);
        return bodies.get(bodies.size() - 1);
    }

    /** This device's events of that name in the SDK's own log. */
    private int logs(String event) {
        int n = 0;
        for (JsonObject log : server.requests("/sdklog/v1/")) {
            // Counts only bodies whose event_name equals the event and whose device_id is this
            // device's.
            n += log.has("event_name") && event.equals(log.get("event_name").getAsString())
                    && Device.get(4).equals(log.get("device_id").getAsString()) ? 1 : 0;
        }
        return n;
    }

    /** The retry rules' setting; maxRetryTimes back to 3 (a sandbox run leaves 0 on the instance). */
    private void retries(String env) throws Exception {
        TestEnv.put("UNION_ENV", env);
        // maxRetryTimes is declared on QuickLogin, so reflection on that class reaches it on the
        // sdk instance.
        Field max = QuickLogin.class.getDeclaredField("maxRetryTimes");
        max.setAccessible(true);
        max.setInt(sdk, 3);
    }
}
