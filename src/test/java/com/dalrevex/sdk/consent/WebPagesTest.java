/*
 * Web pages (J11, J8's pay page): WebViewDialogManager's dialog with a DefaultWebView, and the JS
 * bridge "SDK" as the pages call it.
 */
package com.dalrevex.sdk.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.webview.DefaultWebView;
import com.dalrevex.sdk.webview.WebViewDialogManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the web-page dialog under Robolectric. Each test opens a page through the SDK and takes
 * the DefaultWebView out of the latest dialog. It then calls the bridge methods directly, as page
 * script would, and idles the main looper so any posted work runs before the asserts. The first
 * test checks loading, link handling and back navigation against a URL on the server from
 * TestEnv.start(). The second checks that the pay page's callback gets exactly one answer: a
 * success after a consume, or a failure when the page is only closed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Robolectric's setup() takes the activity through create, start and resume, so it can host
     * the SDK's dialogs.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();

    /** Keeps the pay page's answers. */
    static class Paid implements DispatcherCallback<JsonObject> {
        JsonObject data;
        String failure;
        /**
         * Counts calls to any of the three methods, so a test can assert a single answer whichever
         * branch fired.
         */
        int answers;

        public void onSuccess(String msg, JsonObject d) {
            data = d;
            answers++;
        }

        public void onFailure(int code, String msg) {
            failure = msg;
            answers++;
        }

        public void onError(Exception e) {
            answers++;
        }
    }

    /**
     * Fails fast if the dialog is not showing, then takes the first child of the dialog's content
     * frame; the cast throws if that child is not a DefaultWebView.
     */
    private static DefaultWebView page(Dialog dialog) {
        assertTrue(dialog.isShowing());
        return (DefaultWebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs the main-looper tasks that are due now; asserts about goBack or dismissal follow a call
     * to this.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openUrlLoadsThePageAndBackLeavesIt() throws Exception {
        String url = TestEnv.start().url() + "/page/privacy";
        UnionSDK.getInstance().openUrl(game, url, new UnionRole());
        Dialog dialog = ShadowDialog.getLatestDialog();
        DefaultWebView page = page(dialog);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertSame(page, shadowOf(page).getJavascriptInterface("SDK"));
        // a link stays in the page on its own site; another site's is not loaded where the bridge is
        WebViewClient client = shadowOf(page).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(page, "https://elsewhere.test/"));
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // A same-site URL with a query is loaded, so it becomes the last loaded URL; the return
        // value is not checked here.
        client.shouldOverrideUrlLoading(page, url + "?next=1");
        assertEquals(url + "?next=1", shadowOf(page).getLastLoadedUrl());
        // back goes through the page's history first, then closes the page
        shadowOf(page).setCanGoBack(true);
        // With canGoBack true, one call goes back once and the dialog stays open; with it false,
        // the same call dismisses the dialog.
        page.jsAskBack("1");
        idle();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
        shadowOf(page).setCanGoBack(false);
        page.jsAskBack("1");
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void payPageAnswersConsumeOrCancel() throws Exception {
        Paid paid = new Paid();
        WebViewDialogManager.getInstance().openPstUrl(game, "https://pay.test/pay?order_id=O1", paid);
        DefaultWebView page = page(ShadowDialog.getLatestDialog());
        // Close runs before the looper idles, and the asserted count of 1 shows the close adds no
        // cancel answer on top of the consume's success, whose data carries the parsed order_id.
        page.jsAskConsume("{\"order_id\":\"O1\"}");
        page.close();
        idle();
        assertEquals("O1", paid.data.get("order_id").getAsString());
        assertEquals(1, paid.answers);

        Paid cancelled = new Paid();
        WebViewDialogManager.getInstance().openPstUrl(game, "https://pay.test/pay?order_id=O2", cancelled);
        // Closing without a consume gives onFailure with the cancel message and leaves data null.
        page(ShadowDialog.getLatestDialog()).close();
        idle();
        assertNull(cancelled.data);
        assertEquals("user cancel payment", cancelled.failure);
        assertEquals(1, cancelled.answers);
    }
}
