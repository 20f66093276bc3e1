/*
 * Purchase (J8) and products/store (J9) through UnionSDK, PstActivity and UnionBilling against the
 * game-server stand-in.
 */
package com.dalrevex.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrevex.sdk.TestEnv;
import com.dalrevex.sdk.UnionSDK;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.billing.UnionBilling;
import com.dalrevex.sdk.billing.bean.OrderInfo;
import com.dalrevex.sdk.billing.gp.PlayBillingStub;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.utils.Resource;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.ui.PstActivity;
import com.dalrevex.sdk.stubs.GameServerStub;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Drives purchases and store calls through UnionSDK against GameServerStub, with each test
 * starting after a visitor sign-in. openPst follows purchase until it starts PstActivity and
 * builds that page from the same intent. click taps a channel row and waits for the page to
 * finish. Got records one callback's fields, and done polls until every recorder it is given has
 * answered. PlayBillingStub.paid and UnionBilling's retry count outlive a test, so tearDown resets
 * both.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Its request count shows how many verify calls reached the server.
     */
    private static final String VERIFY = "/api/v1/verify";
    /**
     * The message given once verify has no retries left, kept exactly as the SDK sends it.
     */
    private static final String EXHAUSTED = "Server exception,please concat us";
    private final UnionSDK sdk = UnionSDK.getInstance();
    private GameServerStub server;
    private Activity game;

    /** Keeps what a dispatcher got. */
    static class Got<T> implements DispatcherCallback<T> {
        /**
         * volatile so that done, set on a callback thread, is seen by the polling thread.
         */
        volatile boolean done;
        T data;
        Integer code;
        String msg;
        Exception error;

        public void onSuccess(String m, T d) {
            msg = m;
            data = d;
            done = true;
        }

        public void onFailure(int c, String m) {
            code = c;
            msg = m;
            done = true;
        }

        public void onError(Exception e) {
            error = e;
            done = true;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestEnv.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        Got<UnionUser> user = new Got<>();
        sdk.signInWithVisitor(game, user);
        // Every test needs a signed-in user, so a visitor token must exist before any purchase.
        assertTrue(done(user).data.getToken() != null);
    }

    @After
    public void tearDown() {
        PlayBillingStub.paid = false;
        UnionBilling.getInstance().resetCurRetryTimes();
    }

    /** Waits until every dispatcher got its answer; gives the first. */
    private static <T> Got<T> done(final Got<T> got, final Got<?>... more) throws Exception {
        TestEnv.await(new Callable<Boolean>() {
            public Boolean call() {
                boolean all = got.done;
                for (Got<?> g : more) {
                    all &= g.done;
                }
                return all;
            }
        });
        return got;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        TestEnv.await(condition);
    }

    private static UnionPay pay(String currency) {
        UnionPay pay = new UnionPay();
        pay.setSkuId("gem_499");
        pay.setAmount(4.99);
        pay.setCurrency(currency);
        pay.setServerId("s1");
        pay.setRoleId("r1");
        // A fresh cpOrderId on each call lets openPst match the started intent to this purchase.
        pay.setCpOrderId("cp-" + System.nanoTime());
        return pay;
    }

    /** SDK.purchase up to the started pay page, which is then built from the started intent. */
    private PstActivity openPst(UnionPay pay, Got<JsonObject> got) throws Exception {
        // purchase starts the page only after it hears from the server, so the test polls for a
        // started activity.
        sdk.purchase(game, pay, got);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(game).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity also removes the intent from the queue, unlike peek, so the next
        // openPst sees only its own.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PstActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(pay.getCpOrderId(), ((UnionPay) intent.getSerializableExtra("unionPResult")).getCpOrderId());
        // Robolectric does not launch started activities itself, so the page is built from the
        // captured intent.
        return Robolectric.buildActivity(PstActivity.class, intent).setup().get();
    }

    private static RecyclerView list(PstActivity page) {
        return page.findViewById(Resource.getId(page, "rv_union_pst_channels"));
    }

    /** Clicks a channel and waits until the page is gone. */
    private static void click(final PstActivity page, int channel) throws Exception {
        // getChildAt counts laid-out rows, so channel is the row's position in the list as shown.
        list(page).getChildAt(channel).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.isFinishing();
            }
        });
    }

    @Test
    public void purchaseListsChannelsAndGooglePlayPaysOnlyWhenPaid() throws Exception {
        Got<JsonObject> got = new Got<>();
        PstActivity page = openPst(pay("EUR"), got);
        // the server offers Google Play and the card channel (not the USD-only wallet) for EUR
        assertEquals(2, ((PstResult) page.getIntent().getSerializableExtra("pstResult")).pstChannelList.size());
        RecyclerView list = list(page);
        assertEquals(2, list.getChildCount());
        assertEquals("Card", ((TextView) list.getChildAt(1).findViewById(Resource.getId(page, "tv_union_pst_name"))).getText());
        click(page, 0);
        // While paid is false, PlayBillingStub gives USER_CANCELED, and that code reaches the
        // caller through onFailure.
        assertEquals(Integer.valueOf(PlayBillingStub.USER_CANCELED), done(got).code);

        // From here on PlayBillingStub reports a paid purchase; tearDown sets this back.
        PlayBillingStub.paid = true;
        int verified = server.requests(VERIFY).size();
        UnionPay pay = pay("EUR");
        // A new Got is needed because the previous one is already done.
        click(openPst(pay, got = new Got<>()), 0);
        JsonObject order = done(got).data;
        String orderId = order.get("order_id").getAsString();
        assertEquals(pay.getCpOrderId(), order.get("cpOrderId").getAsString());
        // The Google order id is the server's order id with a GPA. prefix.
        assertEquals("GPA." + orderId, order.get("gOrderId").getAsString());
        assertEquals("gem_499", order.get("sku_id").getAsString());
        // One paid purchase makes exactly one verify call, and that call carries the server's
        // order id.
        assertEquals(verified + 1, server.requests(VERIFY).size());
        assertEquals(orderId, server.requests(VERIFY).get(verified).get("order_id").getAsString());
        // The revenue event is logged asynchronously; the loop looks only at the first revenue log
        // and passes once it names gem_499.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (JsonObject log : server.requests("/sdklog/v1/")) {
                    if (log.has("event_name") && "revenue".equals(log.get("event_name").getAsString())) {
                        return "gem_499".equals(log.getAsJsonObject("params").get("sku_id").getAsString());
                    }
                }
                return false;
            }
        });
        // purchases of one sku are one purchase in a set, whatever their tokens
        GooglePurchase token = new GooglePurchase("gem_499");
        token.setPurchaseToken("another");
        // Differing tokens do not keep two gem_499 purchases apart in a set.
        assertEquals(1, new HashSet<>(Arrays.asList(new GooglePurchase("gem_499"), token)).size());
    }

    @Test
    public void payWayChannelsOpenTheOrderPageAndCloseCancels() throws Exception {
        Got<JsonObject> got = new Got<>();
        PstActivity page = openPst(pay("USD"), got);
        // USD offers one channel more than EUR; in this list row 1 is the card channel and row 2
        // the wallet.
        assertEquals(3, list(page).getChildCount());
        click(page, 1);
        List<JsonObject> orders = server.requests("/api/v1/order");
        JsonObject body = orders.get(orders.size() - 1);
        // The card order is sent with pay_way card, and the chosen sub-channel goes inside
        // custom_data as JSON text.
        assertEquals("card", body.get("pay_way").getAsString());
        assertTrue(body.get("custom_data").getAsString().contains("\"spw\":\"visa\""));
        // The order page opens in a dialog, and the first child of its content is a WebView
        // loading the server's pay URL.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
        assertTrue(url, url.matches(server.url() + "/pay\\?order_id=O\\d+"));

        // the wallet channel opens its order's page in the browser
        click(openPst(pay("USD"), got), 2);
        assertTrue(shadowOf(game).getNextStartedActivity().getDataString().contains("/pay?order_id=O"));
        // Opening the browser leaves the callback unanswered.
        assertFalse(got.done);
        // an order link that can't be opened answers a failure
        server.breakNext("/api/v1/order", 200, "{\"code\":0,\"data\":{\"pwd\":\"intent:#Intent;x=1;end\"}}");
        click(openPst(pay("USD"), got), 2);
        // The same got is reused: the browser case never finished it, so done waits for this
        // failure.
        assertEquals(Integer.valueOf(-1), done(got).code);

        page = openPst(pay("USD"), got);
        // Closing the page cancels the purchase with a message rather than a code.
        page.findViewById(Resource.getId(page, "btn_union_pst_close")).performClick();
        assertEquals("user cancel payment", done(got).msg);
    }

    private Got<OrderInfo> verify() throws Exception {
        Got<OrderInfo> got = new Got<>();
        // The server knows no such order, so each verify that reaches it is answered with 1006.
        UnionBilling.getInstance().verifyPaymentWithOrderId(game, "no-such-order", "sig", "{}", got);
        return done(got);
    }

    @Test
    public void verifyRetriesThreeTimesThenErrs() throws Exception {
        // an unreachable server: each error is retried, the fourth attempt reports the exception
        TestEnv.put("UNION_DOMAIN_FORMAT", "http://127.0.0.1:1");
        // apiMaps holds built services, so it is cleared for the new domain to take effect; the
        // finally block restores the settings and clears it again so later verifies reach the
        // server.
        RetrofitUtils.apiMaps.clear();
        try {
            // Starts from zero retries so that this call can use all of them.
            UnionBilling.getInstance().resetCurRetryTimes();
            assertEquals(EXHAUSTED, verify().error.getMessage());
        } finally {
            TestEnv.start();
            RetrofitUtils.apiMaps.clear();
        }
        int sent = server.requests(VERIFY).size();
        // the count stays until resetCurRetryTimes: nothing is sent
        assertEquals(EXHAUSTED, verify().error.getMessage());
        assertEquals(sent, server.requests(VERIFY).size());
        UnionBilling.getInstance().resetCurRetryTimes();
        // After a reset, three verifies reach the server and each gets 1006; the fourth is refused
        // with the exhausted message and sends nothing, so the count rises by 3, not 4.
        for (int i = 0; i < 3; i++) {
            assertEquals(Integer.valueOf(1006), verify().code);
        }
        assertEquals(EXHAUSTED, verify().error.getMessage());
        assertEquals(sent + 3, server.requests(VERIFY).size());
    }

    @Test
    public void productDetailsAreMappedBySku() throws Exception {
        Got<Map<String, UnionSku>> got = new Got<>();
        // The id unknown matches no product and is left out, so two of the three ids come back.
        sdk.getProductIdDetails(game, Arrays.asList("gem_499", "vip_sub_999", "unknown"), true, got);
        Map<String, UnionSku> skus = done(got).data;
        assertEquals(2, skus.size());
        UnionSku gem = skus.get("gem_499");
        assertEquals("$4.99", gem.getPrice());
        // getPrice is the formatted price and getDefaultPrice the bare number: "$4.99" and "4.99"
        // for gem_499.
        assertEquals("4.99", gem.getDefaultPrice());
        assertEquals("inapp", gem.getType());
        // A one-time product has no billing period, while the subscription's period is P1M.
        assertNull(gem.getBillingPeriod());
        assertEquals("subs", skus.get("vip_sub_999").getType());
        assertEquals("P1M", skus.get("vip_sub_999").getBillingPeriod());
        // the closed connection is made again for the next query
        sdk.getProductIdDetails(game, Arrays.asList("gem_100"), got = new Got<>());
        assertEquals("$1.00", done(got).data.get("gem_100").getPrice());
    }

    @Test
    public void storeCallsReachTheirServerPaths() throws Exception {
        UnionRole role = new UnionRole();
        role.setServerId("s1");
        role.setRoleId("pay-" + System.nanoTime());
        Got<None> helper = new Got<>();
        Got<None> attribution = new Got<>();
        Got<JsonObject> pre = new Got<>();
        Got<JsonObject> reward = new Got<>();
        // The four calls run at the same time, and done waits for all four.
        sdk.pageHelper(game, pay("USD"), helper);
        sdk.preRegister(game, role, pre);
        sdk.getPreOrderReward(game, role, reward);
        sdk.attributionReward(game, role, attribution);
        done(helper, attribution, pre, reward);
        // On success even the None results must be non-null objects.
        assertTrue(helper.data != null && attribution.data != null);
        List<JsonObject> helped = server.requests("/api/v1/pay/pageHelper");
        JsonObject body = helped.get(helped.size() - 1);
        // pageHelper takes the sku and role from the UnionPay built by pay(), so role_id is r1,
        // not the role made above.
        assertEquals("gem_499", body.get("sku_id").getAsString());
        assertEquals("r1", body.get("role_id").getAsString());
        assertEquals(role.getRoleId(), pre.data.get("role_id").getAsString());
        assertEquals(role.getRoleId(), reward.data.get("role_id").getAsString());
        // a reward is given once
        sdk.getPreOrderReward(game, role, reward = new Got<>());
        done(reward);
        // The message part of the assertion shows msg and error, so a wrong answer tells what came
        // back instead.
        assertEquals(reward.msg + reward.error, Integer.valueOf(1008), reward.code);
    }
}
