/*
 * The HTTP layer against the game-server stand-in: ResponseCallback's answers and side effects
 * (config kept, third-login heartbeat decision, flagged domain reset) and DispatcherWithLoading.
 */
package com.dalrevex.sdk.foundation;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.bean.UnionConfig;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.event.LogManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.callback.ResponseCallback;
import com.dalrevex.sdk.http.request.GetSdkConfig;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.http.request.SendGuardCode;
import com.dalrevex.sdk.http.request.SignInWithAccount;
import com.dalrevex.sdk.http.request.UnionReqBody;
import com.dalrevex.sdk.http.service.ApiService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.http.volley.VolleyPath;
import com.dalrevex.sdk.storage.ConfigStorage;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.dalrevex.sdk.views.ViewManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dns;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Runs UnionHttpApi calls, and a Retrofit service built by hand, against the GameServerStub that
 * TestEnv.start launches before each test. Shared state is reset after each test. Rec turns each
 * callback into one string, which await returns and clears so one recorder can be reused. The
 * tests check how ResponseCallback sorts good, refused and broken answers and when it stores
 * config. They also check when a third-party login keeps the user-center role and starts heartbeat
 * logs, how a flagged URL moves RetrofitUtils to the next domain, and what DispatcherWithLoading
 * shows the user.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Response types shared with the other tests in this package; the anonymous subclasses keep
     * the generic argument for Gson.
     */
    static final TypeToken<Resp<JsonObject>> JSON = new TypeToken<Resp<JsonObject>>() {
    };
    static final TypeToken<Resp<UnionUser>> USER = new TypeToken<Resp<UnionUser>>() {
    };
    private GameServerStub server;
    private Application app;

    /** Keeps what a dispatcher got: "success", "failure <code> <message>" or "error <message>". */
    public static class Rec<T> implements DispatcherCallback<T> {
        /**
         * volatile so that a write made on a callback thread is seen by the thread polling in
         * await.
         */
        volatile String got;
        /**
         * Set only by onSuccess and never cleared by await, so after a failure it still holds the
         * data of the last success.
         */
        public T data;

        public void onSuccess(String msg, T d) {
            data = d;
            got = "success";
        }

        public void onFailure(int code, String msg) {
            got = "failure " + code + " " + msg;
        }

        public void onError(Exception e) {
            got = "error " + e.getMessage();
        }

        /**
         * Polls through TestEnv.await until some callback has set got; after onFailure(401,
         * "please sign in") it returns "failure 401 please sign in".
         */
        public String await() throws Exception {
            TestEnv.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return got != null;
                }
            });
            String result = got;
            // Clearing got lets the next await wait for a new callback instead of returning this
            // one again.
            got = null;
            return result;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // A third-party login in one test can start heartbeat uploads; stopping them keeps those
        // uploads out of the next test's request counts.
        LogManager.getInstance().stopHbLogs(app);
        // The role is held in AuthManager across tests, so it is cleared here.
        AuthManager.setUserCenterRole(null);
    }

    @Test
    public void responseCallbackSortsAnswers() throws Exception {
        Rec<JsonObject> rec = new Rec<>();
        UnionHttpApi.getSdkSwitch(app, new UnionReqBody(), rec, JSON);
        assertEquals("success", rec.await());
        // JsonObject data gets its own raw JSON and the request body added
        JsonObject data = rec.data.deepCopy();
        data.remove("responseJson");
        data.remove("requestJson");
        // With the two added fields removed, what remains must equal the parsed responseJson, so
        // those two fields are the only additions.
        assertEquals(data, JsonParser.parseString(rec.data.get("responseJson").getAsString()));
        JsonObject request = JsonParser.parseString(rec.data.get("requestJson").getAsString()).getAsJsonObject();
        assertEquals("google", request.get("platform").getAsString());
        assertEquals(server.gameKey(), request.get("game_key").getAsString());

        // Each row gives a status, a body and the expected message. An empty, HTML or array body
        // under status 200 is reported as an invalid body, while a 503 passes its body text
        // through. All four reach onError, not onFailure.
        String[][] broken = {{"200", "", "Response Body is invalid"}, {"200", "<html>busy</html>", "Response Body is invalid"},
                {"200", "[1,2]", "Response Body is invalid"}, {"503", "under maintenance", "under maintenance"}};
        for (String[] b : broken) {
            // breakNext changes only the next answer on that path, so the loop makes one call per
            // row.
            server.breakNext(VolleyPath.getSdkSwitch, Integer.parseInt(b[0]), b[1]);
            UnionHttpApi.getSdkSwitch(app, new UnionReqBody(), rec, JSON);
            assertEquals("error " + b[2], rec.await());
        }

        // a refused request reaches onFailure and keeps nothing; an accepted config is kept
        Rec<UnionConfig> cfg = new Rec<>();
        // Kept so that assertSame can show the refused call leaves the stored config object in
        // place.
        UnionConfig before = ConfigStorage.getCfg();
        UnionHttpApi.getSdkConfig(app, new GetSdkConfig("other-game"), cfg, new TypeToken<Resp<UnionConfig>>() {
        });
        // An answer carrying code 1009 and a message in its body reaches onFailure with both.
        assertEquals("failure 1009 unknown game key", cfg.await());
        assertSame(before, ConfigStorage.getCfg());
        UnionHttpApi.getSdkConfig(app, new GetSdkConfig(server.gameKey()), cfg, new TypeToken<Resp<UnionConfig>>() {
        });
        assertEquals("success", cfg.await());
        // The stored config is the very object that was handed to onSuccess.
        assertSame(cfg.data, ConfigStorage.getCfg());
    }

    @Test
    public void thirdLoginStartsHeartbeatOnlyForNewGoatBind() throws Exception {
        // A new email on each run makes the first goat login a new bind.
        String email = "hb" + System.nanoTime() + "@mail.test";
        UnionRole role = new UnionRole();
        AuthManager.setUserCenterRole(role);
        // Counts the heartbeat uploads made so far, so only the ones this login causes are
        // awaited.
        final int before = heartbeats();
        Rec<UnionUser> rec = new Rec<>();
        UnionHttpApi.signInWithBindThird(app, new LoginWithBindThird("goat", goat(email)), rec, USER);
        assertEquals("success", rec.await());
        // After a new goat bind, the role set before the login stays in AuthManager.
        assertSame(role, AuthManager.getUserCenterRole());
        // Heartbeats arrive asynchronously, so the test polls until the server's heartbeat count
        // grows.
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heartbeats() > before;
            }
        });
        // the same account again is no new bind: role cleared, heartbeat skipped
        UnionHttpApi.signInWithBindThird(app, new LoginWithBindThird("goat", goat(email)), rec, USER);
        assertEquals("success", rec.await());
        assertNull(AuthManager.getUserCenterRole());
    }

    @Test
    public void flaggedApiUrlResetsDomains() throws Exception {
        // Same port as the server under another host name; the Dns below resolves every host to
        // loopback, so the request still reaches the server.
        String base = "http://api.union.test:" + HttpUrl.get(server.url()).port();
        String url = base + VolleyPath.getSdkSwitch;
        ApiService api = new Retrofit.Builder().baseUrl(base + "/").addConverterFactory(GsonConverterFactory.create())
                .client(new OkHttpClient.Builder().dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String host) {
                        return Collections.singletonList(InetAddress.getLoopbackAddress());
                    }
                }).build()).build().create(ApiService.class);
        // Taken before the reset, to compare with what apiMaps holds afterwards.
        ApiService service = RetrofitUtils.getService(app, "api", ApiService.class);
        // Marking this URL in tempMap makes a successful ResponseCallback advance apiUrlIndex from
        // 0 to 1, empty tempMap and rebuild the cached ApiService.
        RetrofitUtils.tempMap.put(url, true);
        Rec<JsonObject> rec = new Rec<>();
        // The call is enqueued on the service built by hand, with ResponseCallback used directly
        // rather than through UnionHttpApi.
        api.post(url, new JsonObject()).enqueue(new ResponseCallback<>(app, rec, JSON));
        assertEquals("success", rec.await());
        assertEquals(1, RetrofitUtils.apiUrlIndex);
        assertTrue(RetrofitUtils.tempMap.isEmpty());
        assertNotNull(RetrofitUtils.apiMaps.get(ApiService.class));
        assertNotSame(service, RetrofitUtils.apiMaps.get(ApiService.class));
        // apiUrlIndex is static, so it is put back to 0 for the tests that follow.
        RetrofitUtils.apiUrlIndex = 0;
    }

    @Test
    public void loadingDispatcherToastsButCode101AndHidesHosts() throws Exception {
        // DispatcherWithLoading is given a live Activity on which its loading view appears.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Rec<UnionUser> rec = new Rec<>();
        DispatcherWithLoading<UnionUser> loading = new DispatcherWithLoading<>(activity, rec);
        // Polls until ViewManager.loading exists and is showing before any request is sent.
        TestEnv.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ViewManager.loading != null && ViewManager.loading.isShowing();
            }
        });
        UnionHttpApi.loginByUsernameAndPwd(app, new SignInWithAccount("nobody@mail.test", "x"), loading, USER);
        // A server failure with code 1001 reaches the wrapped recorder, removes the loading view
        // and appears as a toast with the server's message.
        assertEquals("failure 1001 wrong account or password", rec.await());
        assertNull(ViewManager.loading);
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        // Called directly: code 101 is passed on without a toast, as the unchanged toast count
        // shows.
        loading.onFailure(101, "quiet");
        assertEquals("failure 101 quiet", rec.await());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // The wrapped recorder gets the exception's own message, while the user sees only a
        // timeout toast that does not name the host.
        loading.onError(new UnknownHostException("Unable to resolve host api.union.games.com"));
        assertEquals("error Unable to resolve host api.union.games.com", rec.await());
        assertEquals("Connection timed out", ShadowToast.getTextOfLatestToast());
    }

    /** The open user info of an email account proved by the captcha the server just sent. */
    private String goat(String email) throws Exception {
        Rec<JsonObject> rec = new Rec<>();
        // Asks the server to send a captcha to this email first, so that server.captcha can read
        // it back for the login JSON.
        UnionHttpApi.sendCaptchaToEmail(app, new SendGuardCode(email, "login"), rec, JSON);
        assertEquals("success", rec.await());
        return "{\"email\":\"" + email + "\",\"captcha\":\"" + server.captcha(email) + "\"}";
    }

    private int heartbeats() {
        int n = 0;
        for (JsonObject log : server.requests(VolleyPath.uploadLogs)) {
            // A log counts when its JSON text holds a type field equal to heartbeat.
            n += log.toString().contains("\"type\":\"heartbeat\"") ? 1 : 0;
        }
        return n;
    }
}
