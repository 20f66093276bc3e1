/*
 * Consent (J2): EUStorage's branches as initSDK, a later request and a web page's refresh run
 * them against the game-server stand-in, with the ConsentModeDialog a user answers.
 */
package com.dalrevex.sdk.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.base.storage.EUStorage;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Device;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.firebase.UnionFirebase;
import com.dalrevex.sdk.storage.CommonStorage;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.dalrevex.sdk.view.dialog.ConsentModeDialog;
import com.dalrevex.sdk.webview.DefaultWebView;
import com.dalrevex.sdk.webview.WebViewDialogManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Each test drives the SDK against the stub server and reads the results from the stub's recorded
 * requests, the "Union" log, UnionFirebase.consent and the shown dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    /**
     * Path the stub records the dialog's answers under; answer counts its requests to find the new
     * one.
     */
    private static final String SETTING = "/api/v1/consent/setting";
    private GameServerStub server;
    private Application app;
    private Activity game;

    /** Counts the successes a dispatcher got. */
    static class Got implements DispatcherCallback<JsonObject> {
        /**
         * Read by the polling in awaitAdvertising between looper runs.
         */
        volatile int successes;

        public void onSuccess(String msg, JsonObject data) {
            successes++;
        }

        public void onFailure(int code, String msg) {
        }

        public void onError(Exception e) {
        }
    }

    @Before
    public void setUp() throws Exception {
        // The stub server is shared by all tests in the JVM; start writes every manifest setting
        // again, which also undoes a changed game key.
        server = TestEnv.start();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // Cleared so a test sees only the consent its own requests set.
        UnionFirebase.consent.clear();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        TestEnv.await(condition);
    }

    /**
     * Waits for an exact count: one callback too many keeps the condition false until the 10 s
     * timeout fails the test.
     */
    private static void awaitAdvertising(final Got got, final int successes) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return got.successes == successes;
            }
        });
    }

    /** Waits for a consent dialog on screen other than the one given. */
    private static ConsentModeDialog awaitDialog(final Dialog old) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Passing the previous dialog makes this wait for a newly shown one instead of
                // returning the old dialog still on top.
                return d != old && d instanceof ConsentModeDialog && d.isShowing();
            }
        });
        return (ConsentModeDialog) ShadowDialog.getLatestDialog();
    }

    private <T> T view(Dialog dialog, String id) {
        // Unchecked cast to the caller's type; a wrong type fails only where the result is used.
        return (T) dialog.findViewById(Resource.getId(game, id));
    }

    /** The GDPR flag and the two consent flags of the last AppsFlyer start, and the starts so far. */
    private static String afStart() {
        String last = null;
        int starts = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Union")) {
            // Only lines of exactly seven words starting with "plugin-appsflyer start " count;
            // words 4 to 6 hold the flags, so one start reads like "1: true true true", and no
            // start gives "0: null".
            String[] w = item.msg.split(" ");
            if (w.length == 7 && item.msg.startsWith("plugin-appsflyer start ")) {
                last = w[4] + " " + w[5] + " " + w[6];
                starts++;
            }
        }
        return starts + ": " + last;
    }

    /** Clicks a button of the consent dialog and waits for the choice to reach the server. */
    private JsonObject answer(ConsentModeDialog dialog, String button) throws Exception {
        // Counted before the click so get(posted) below is the first request this answer made.
        final int posted = server.requests(SETTING).size();
        ((TextView) view(dialog, button)).performClick();
        // submit dismisses in the same call as the click, so the dialog is already closed here.
        assertFalse(dialog.isShowing());
        await(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests(SETTING).size() > posted;
            }
        });
        JsonObject body = server.requests(SETTING).get(posted);
        assertEquals(Device.get(4), body.get("device_id").getAsString());
        return body;
    }

    private static String values(JsonObject body) {
        StringBuilder sb = new StringBuilder();
        // setting_list is a JSON text inside the body, parsed a second time; values are joined in
        // order, e.g. 2, 2, 1, 2 gives "2212".
        for (JsonElement item : JsonParser.parseString(body.get("setting_list").getAsString()).getAsJsonArray()) {
            sb.append(item.getAsJsonObject().get("value").getAsInt());
        }
        return sb.toString();
    }

    /**
     * With the de qualifier the SDK takes the device as an EU user (inEu 2) and shows the dialog
     * before advertising starts.
     */
    @Test
    @Config(qualifiers = "de")
    public void euUserAnswersDialogAndPageRefreshShowsSettings() throws Exception {
        Got init = new Got();
        UnionSDK.getInstance().initSDK(app, game, init);
        ConsentModeDialog dialog = awaitDialog(null);
        assertEquals(2, CommonStorage.inEu);
        assertEquals("Your privacy", ((TextView) view(dialog, "tv_union_consent_title")).getText().toString());
        assertEquals("Accept all", ((TextView) view(dialog, "btn_union_consent_right")).getText().toString());
        TypedValue background = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        assertEquals(TypedValue.TYPE_INT_COLOR_ARGB8, background.type); // the SDK's transparent theme
        // Firebase gets the server's items (all denied so far), AppsFlyer starts as GDPR user
        assertEquals(Boolean.FALSE, UnionFirebase.consent.get("ad_user_data"));
        assertEquals("1: true true true", afStart());
        assertEquals(0, init.successes); // advertising waits for the user's answer
        // Accept all sends the unprefixed right_button tag with value 2 for each of the four
        // items.
        JsonObject body = answer(dialog, "btn_union_consent_right");
        assertEquals("right_button", body.get("tag").getAsString());
        assertEquals("2222", values(body));
        awaitAdvertising(init, 1);

        // a web page asks for the consent again: the settings page, with the user's saved choices
        WebViewDialogManager.getInstance().openUrl(game, server.url() + "/page/privacy");
        // The web dialog's content view holds the web view as its only child; its bridge method is
        // then called directly, the way a page would call it.
        DefaultWebView page = (DefaultWebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        page.jsAskUpdateConsentMode();
        // The refresh's Runnable is posted to the main looper, which await idles, so the new
        // dialog shows up there.
        dialog = awaitDialog(dialog);
        assertEquals("Manage consent", ((TextView) view(dialog, "tv_union_consent_title")).getText().toString());
        ViewGroup items = view(dialog, "llt_union_consent_items");
        assertEquals(4, items.getChildCount());
        // The fourth switch is on because the refresh reflects the choices saved by the first
        // answer.
        assertTrue(((Switch) items.getChildAt(3)).isChecked());
        assertEquals(Boolean.TRUE, UnionFirebase.consent.get("ad_user_data"));
        // afDataReturnStatus 2 now: AppsFlyer is not started with an empty list again
        assertEquals("1: true true true", afStart());
        ((Switch) items.getChildAt(2)).setChecked(false);
        // With the third switch turned off, middle keeps the switches as set: 2212.
        body = answer(dialog, "btn_union_consent_middle");
        assertEquals("setting_middle_button", body.get("tag").getAsString());
        assertEquals("2212", values(body));
        // close dismisses the web dialog, whose dismiss listener destroys the web view.
        page.close();

        // the next start: no dialog, AppsFlyer gets the user's choices (afDataReturnStatus 2)
        Got next = new Got();
        // false is a plain start, not a refresh: the choices reach AppsFlyer and Firebase without
        // a dialog.
        EUStorage.requestConsentData(app, game, false, next);
        awaitAdvertising(next, 1);
        assertEquals("2: true false true", afStart());
        assertEquals(Boolean.FALSE, UnionFirebase.consent.get("ad_user_data"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // init's dispatcher is not called again by later requests.
        assertEquals(1, init.successes);

        // the game's activity is recreated while a refresh's dialog shows: the next one shows on the new one
        ActivityController<Activity> old = Robolectric.buildActivity(Activity.class).setup();
        // A refresh with a null dispatcher on an activity that is then destroyed.
        EUStorage.requestConsentData(app, old.get(), true, null);
        dialog = awaitDialog(ShadowDialog.getLatestDialog());
        old.destroy();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        EUStorage.requestConsentData(app, recreated, true, null);
        // activityWeak of the new dialog holds the recreated activity, not the destroyed one.
        assertSame(recreated, awaitDialog(dialog).activityWeak.get());
    }

    /**
     * Without a qualifier the device counts as outside the EU (inEu 1): advertising starts at once
     * with every consent granted.
     */
    @Test
    public void outsideEuFailureAndNullBodyGrantEverything() throws Exception {
        Got init = new Got();
        UnionSDK.getInstance().initSDK(app, game, init);
        awaitAdvertising(init, 1);
        assertEquals(1, CommonStorage.inEu);
        assertEquals("1: false true true", afStart());
        assertEquals(4, UnionFirebase.consent.size());
        assertFalse(UnionFirebase.consent.containsValue(false));
        // a refresh outside the EU tells the user and leaves advertising alone
        EUStorage.requestConsentData(app, game, true, init);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return "Regional anomaly, please try later.".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, init.successes);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        // the server refuses the request (unknown game key)
        UnionFirebase.consent.clear();
        // The stub refuses an unknown key; the request still ends in one success, and the next
        // TestEnv.start puts the real key back.
        TestEnv.put("UNION_GAME_KEY", "unknown");
        Got refused = new Got();
        EUStorage.requestConsentData(app, game, false, refused);
        awaitAdvertising(refused, 1);
        TestEnv.start();
        // Third start, with the same non-GDPR flags as the first.
        assertEquals("3: false true true", afStart());

        // no consent data for a language of no known region
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("ko"));
        Device.init(app);
        Locale.setDefault(locale);
        Got none = new Got();
        EUStorage.requestConsentData(app, game, false, none);
        awaitAdvertising(none, 1);
        assertEquals("4: false true true", afStart());
        // Without consent data Firebase gets no consent entries at all.
        assertTrue(UnionFirebase.consent.isEmpty());
        // The last consent request carries the language Device read.
        List<JsonObject> asked = server.requests("/api/v1/consent");
        assertEquals("ko", asked.get(asked.size() - 1).get("language").getAsString());
    }
}
