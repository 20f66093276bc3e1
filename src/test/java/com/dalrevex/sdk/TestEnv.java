/*
 * Test support for Robolectric tests: starts the game-server stand-in (one per JVM), points the
 * SDK's manifest meta-data settings at it, keeps what the Adjust SDK logs, and waits for
 * asynchronous results while running the main looper.
 */
package com.dalrevex.sdk;

import android.app.Application;
import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.ILogger;
import com.adjust.sdk.LogLevel;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.stubs.GameServerStub;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class TestEnv {
    /** Every line the Adjust SDK logged since the first start, at all levels. */
    public static final List<String> ADJUST_LOG = Collections.synchronizedList(new ArrayList<String>());
    private static GameServerStub server;

    public static synchronized GameServerStub start() throws Exception {
        if (server == null) {
            server = new GameServerStub();
            AdjustFactory.setLogger(new AdjustLog());
        }
        internet();
        put("UNION_DOMAIN_FORMAT", server.url());
        put("UNION_GAME_KEY", server.gameKey());
        put("UNION_ENV", "sandbox");
        put("UNION_PLATFORM", "google");
        put("APPSFLYER_DEV_KEY", "test-appsflyer-key");
        put("ADJUST_TOKEN", "testadjust12");
        put("com.facebook.sdk.ApplicationId", "test-facebook-app");
        put("VK_CLIENT_SECRET", "test-vk-secret");
        // Application.onCreate read the device values before these settings existed; a host
        // whose manifest holds them gets them at start, so read them again
        Device.init(RuntimeEnvironment.getApplication());
        return server;
    }

    /**
     * An installed app holds the normal permissions its manifest asks for (Adjust checks INTERNET).
     */
    public static void internet() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    /**
     * Sets one manifest meta-data value of the test application (as the package manager reports it).
     */
    public static void put(String key, String value) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = Shadows.shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) {
            info.metaData = new Bundle();
        }
        info.metaData.putString(key, value);
    }

    /** Adjust's logger, keeping every line in ADJUST_LOG whatever level the SDK sets. */
    private static class AdjustLog implements ILogger {
        private void add(String message, Object... parameters) {
            ADJUST_LOG.add(parameters.length == 0 ? message : String.format(Locale.US, message, parameters));
        }

        public void setLogLevel(LogLevel logLevel, boolean isProductionEnvironment) {
        }

        public void setLogLevelString(String logLevelString, boolean isProductionEnvironment) {
        }

        public void verbose(String message, Object... parameters) {
            add(message, parameters);
        }

        public void debug(String message, Object... parameters) {
            add(message, parameters);
        }

        public void info(String message, Object... parameters) {
            add(message, parameters);
        }

        public void warn(String message, Object... parameters) {
            add(message, parameters);
        }

        public void warnInProduction(String message, Object... parameters) {
            add(message, parameters);
        }

        public void error(String message, Object... parameters) {
            add(message, parameters);
        }

        public void Assert(String message, Object... parameters) {
            add(message, parameters);
        }

        public void lockLogLevel() {
        }
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            Thread.sleep(20);
        }
    }
}
