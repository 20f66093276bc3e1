/*
 * The SDK facade the game calls (one shared instance). This file holds the purchase family: the
 * pay-channel check opens PstActivity when the server offers channels and otherwise runs the Google
 * Play path (a), which creates an order, buys through the Play billing service, has the receipt
 * verified by the server and reports the revenue; also product details, the store page and the
 * pre-register and reward calls. Every other operation comes from SDKBase.
 */
package com.dalrevex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.base.api.UnionSDKBase;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.billing.UnionBilling;
import com.dalrevex.sdk.billing.bean.OrderInfo;
import com.dalrevex.sdk.billing.gp.PlayBillingStub;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.CheckPstRequest;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.GetOrderRequest;
import com.dalrevex.sdk.http.request.PreReportRequest;
import com.dalrevex.sdk.pst.Pst;
import com.dalrevex.sdk.pst.bean.PstOrderInfo;
import com.dalrevex.sdk.pst.bean.PstResult;
import com.dalrevex.sdk.pst.ui.PstActivity;
import com.dalrevex.sdk.store.StoreApi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor is private, so getInstance is the only way to obtain the object, and every
 * caller shares one instance.
 */
public class UnionSDK extends UnionSDKBase implements StoreApi {
    private static final String PAY_WAY = "GooglePlay";
    /**
     * The field is volatile so that the unlocked first check in getInstance never sees a partly
     * built instance.
     */
    private static volatile UnionSDK INSTANCE;
    /**
     * This field is read and replaced only inside the synchronized billing method.
     */
    private PlayBillingStub billingClient;

    private UnionSDK() {
    }

    public static UnionSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (UnionSDK.class) {
                // The check is repeated under the lock because two threads may both see null
                // outside it; only the first one creates the instance.
                if (INSTANCE == null) {
                    INSTANCE = new UnionSDK();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void purchase(final Activity activity, final UnionPay unionPay, final Dispatcher<JsonObject> unionDispatcher) {
        Logger.print("Method - purchase");
        // The server receives the SKU, price, server and role, and decides from these whether to
        // offer other pay channels.
        CheckPstRequest body = new CheckPstRequest(unionPay.getSkuId(), unionPay.getAmount(), unionPay.getCurrency(),
                unionPay.getServerId(), unionPay.getServerName(), unionPay.getRoleId(), unionPay.getRoleName());
        // Relay sends failures and errors of the check straight to the game's dispatcher, so only
        // a success is handled here.
        UnionHttpApi.checkPst(activity, body, new Relay<PstResult>(unionDispatcher) {
            @Override
            public void onSuccess(String msg, PstResult result) {
                // A null result, a null channel list and an empty list all take the Google Play
                // path. For example, an answer with pstChannelList [] goes to a.
                if (result == null || result.pstChannelList == null || result.pstChannelList.isEmpty()) {
                    a(activity, unionPay, unionDispatcher);
                    return;
                }
                // channels offered: PstActivity lists them and reports through Pst's dispatcher
                Pst.setActivity(activity);
                // The activity and the dispatcher cannot travel as intent extras, so they are kept
                // in Pst's static fields before PstActivity starts. A second purchase started
                // meanwhile replaces them.
                Pst.setDispatcher(unionDispatcher);
                Intent intent = new Intent(activity, PstActivity.class);
                // These objects go into the intent as extras, so each must be Serializable or
                // Parcelable for putExtra to accept it.
                intent.putExtra("unionPResult", unionPay);
                intent.putExtra("pstResult", result);
                activity.startActivity(intent);
            }
        }, new TypeToken<Resp<PstResult>>() {
        });
    }

    // payFirst, paySecond and payThird are in-app payments like purchase
    @Override
    public void payFirst(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> unionDispatcher) {
        // All three payment calls go through the pay-channel check, exactly like purchase.
        purchase(activity, unionPay, unionDispatcher);
    }

    @Override
    public void paySecond(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> unionDispatcher) {
        purchase(activity, unionPay, unionDispatcher);
    }

    @Override
    public void payThird(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> unionDispatcher) {
        purchase(activity, unionPay, unionDispatcher);
    }

    // subscriptions are sold by Google Play only
    @Override
    public void subscribe(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> unionDispatcher) {
        Logger.print("Method - subscribe");
        // A subscription skips the pay-channel check and goes straight to Play with the SUBS
        // product type.
        playPurchase(activity, unionPay, PlayBillingStub.SUBS, unionDispatcher);
    }

    /**
     * The Google Play purchase path (PstActivity calls it by this name through reflection).
     */
    public void a(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> dispatcher) {
        Logger.print("Method - a");
        // The type passed here is INAPP, whereas subscribe passes SUBS into the same flow.
        playPurchase(activity, unionPay, PlayBillingStub.INAPP, dispatcher);
    }

    private void playPurchase(final Activity activity, final UnionPay unionPay, final String type,
                              final Dispatcher<JsonObject> dispatcher) {
        CreateOrder order = new CreateOrder();
        order.setPayWay(PAY_WAY);
        order.setSkuId(unionPay.getSkuId());
        // String concatenation turns the amount into text, because the order carries the amount as
        // a string.
        order.setAmount(unionPay.getAmount() + "");
        order.setCurrency(unionPay.getCurrency());
        order.setServerId(unionPay.getServerId());
        order.setServerName(unionPay.getServerName());
        order.setRoleId(unionPay.getRoleId());
        order.setRoleName(unionPay.getRoleName());
        order.setCpOrderId(unionPay.getCpOrderId());
        order.setExt(unionPay.getExt());
        // The server creates the order before Play is asked. Its orderId is passed to the Play
        // purchase and later identifies the receipt to be verified.
        UnionHttpApi.createOrder(activity, order, new Relay<PstOrderInfo>(dispatcher) {
            @Override
            public void onSuccess(String msg, final PstOrderInfo info) {
                // billing() may return a new connection at this point if the earlier one is no
                // longer ready.
                billing().launchPurchase(activity, type, unionPay.getSkuId(), info.orderId,
                        new PlayBillingStub.Listener<String>() {
                            @Override
                            public void onResult(int code, String message, String purchaseJson) {
                                // Any code other than OK passes Play's code and message to the
                                // game, and no server verification takes place.
                                if (code != PlayBillingStub.OK) {
                                    DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                                    return;
                                }
                                // The purchase JSON from Play is parsed here to obtain the
                                // signature and original JSON that the server checks.
                                verify(activity, unionPay, info.orderId, new Gson().fromJson(purchaseJson, GooglePurchase.class), dispatcher);
                            }
                        });
            }
        }, new TypeToken<Resp<PstOrderInfo>>() {
        });
    }

    private void verify(final Activity activity, final UnionPay unionPay, final String orderId,
                        final GooglePurchase purchase, final Dispatcher<JsonObject> dispatcher) {
        // The retry counter is reset before each verification so that retries from an earlier
        // purchase do not count against this one.
        UnionBilling.getInstance().resetCurRetryTimes();
        UnionBilling.getInstance().verifyPaymentWithOrderId(activity, orderId, purchase.getSignature(),
                purchase.getOriginalJson(), new Relay<OrderInfo>(dispatcher) {
                    @Override
                    public void onSuccess(String msg, OrderInfo data) {
                        // the order as the server verified it
                        JsonObject result = new Gson().toJsonTree(data).getAsJsonObject();
                        // The fields the server verified are merged with the game's own order id
                        // and Google's order id into one JSON answer.
                        result.addProperty("cpOrderId", unionPay.getCpOrderId());
                        result.addProperty("gOrderId", purchase.getGOrderId());
                        DispatcherManager.getInstance().onSuccess(dispatcher, msg, result);
                        // Revenue is reported only after a successful verification, so a failed
                        // verification records no revenue.
                        SDKTrackManager.getInstance().trackRevenueEvent(activity, unionPay);
                    }
                });
    }

    // one billing connection, made again after it was closed
    private synchronized PlayBillingStub billing() {
        // A connection that is missing or not ready is replaced; for example, the call after
        // getProductIdDetails(..., true) ended the old connection gets a new one. Because the
        // method is synchronized, two threads cannot create two connections.
        if (billingClient == null || !billingClient.isReady()) {
            billingClient = new PlayBillingStub();
        }
        return billingClient;
    }

    @Override
    public void getProductIdDetails(Activity activity, List<String> productIds, Dispatcher<Map<String, UnionSku>> dispatcher) {
        // Passing false keeps the billing connection open for the purchases that follow.
        getProductIdDetails(activity, productIds, false, dispatcher);
    }

    /**
     * close ends the billing connection after the query.
     */
    @Override
    public void getProductIdDetails(Activity activity, List<String> productIds, boolean close,
                                    final Dispatcher<Map<String, UnionSku>> dispatcher) {
        Logger.print("Method - getProductIdDetails");
        // The client is held in a local variable so that endConnection closes the same connection
        // the query ran on.
        PlayBillingStub client = billing();
        client.queryProductDetails(productIds, new PlayBillingStub.Listener<List<PlayBillingStub.ProductDetails>>() {
            @Override
            public void onResult(int code, String message, List<PlayBillingStub.ProductDetails> list) {
                if (code != PlayBillingStub.OK) {
                    DispatcherManager.getInstance().onFailure(dispatcher, code, message);
                    return;
                }
                // The map is keyed by product id, so if the list repeats an id, only its last
                // details are kept.
                Map<String, UnionSku> skus = new HashMap<>();
                for (PlayBillingStub.ProductDetails details : list) {
                    UnionSku sku = new UnionSku();
                    sku.setSku(details.productId);
                    sku.setType(details.type);
                    sku.setPrice(details.formattedPrice);
                    sku.setPriceCurrencyCode(details.priceCurrencyCode);
                    // Micros are converted to whole units: 4990000 / 1e6 gives "4.99", and 1000000
                    // gives "1.0".
                    sku.setDefaultPrice(String.valueOf(details.priceAmountMicros / 1e6));
                    sku.setBillingPeriod(details.billingPeriod);
                    skus.put(details.productId, sku);
                }
                DispatcherManager.getInstance().onSuccess(dispatcher, message, skus);
            }
        });
        // This runs as soon as queryProductDetails returns, not from inside its listener.
        if (close) {
            client.endConnection();
        }
    }

    // opens the Play Store's subscription page of the product
    @Override
    public void startStore(Activity activity, String productId, Dispatcher<None> callback) {
        Logger.print("Method - startStore");
        try {
            // Uri.encode escapes the product id so that characters such as & or spaces cannot
            // break the query string.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions?sku="
                    + Uri.encode(productId) + "&package=" + activity.getPackageName())));
            // Success is reported as soon as the page's activity has started. If no app can open
            // the URL, the exception goes to onError instead.
            DispatcherManager.getInstance().onSuccess(callback, "success", new None());
        } catch (Exception e) {
            DispatcherManager.getInstance().onError(callback, e);
        }
    }

    @Override
    public void pageHelper(Activity activity, UnionPay unionPay, Dispatcher<None> dispatcher) {
        Logger.print("Method - pageHelper");
        // The request is built with the pay way and SKU first, and the server and role fields are
        // filled in afterwards.
        GetOrderRequest body = new GetOrderRequest(PAY_WAY, unionPay.getSkuId());
        body.serverId = unionPay.getServerId();
        body.serverName = unionPay.getServerName();
        body.roleId = unionPay.getRoleId();
        body.roleName = unionPay.getRoleName();
        // The dispatcher is passed directly, so the server's answer goes to the game unchanged.
        UnionHttpApi.pageHelper(activity, body, dispatcher, new TypeToken<Resp<None>>() {
        });
    }

    @Deprecated
    @Override
    public void preRegister(Activity activity, UnionRole unionRole, Dispatcher<JsonObject> unionDispatcher) {
        Logger.print("Method - preRegister");
        // The server receives only the role's server id and role id, and uses them to check the
        // pre-registration.
        UnionHttpApi.verifyGooglePlayPreRegister(activity, new PreReportRequest(unionRole.getServerId(), unionRole.getRoleId()),
                unionDispatcher, new TypeToken<Resp<JsonObject>>() {
                });
    }

    @Override
    public void getPreOrderReward(Activity activity, UnionRole role, Dispatcher<JsonObject> dispatcher) {
        Logger.print("Method - getPreOrderReward");
        // This sends the same server id and role id body as preRegister; only the endpoint
        // differs.
        UnionHttpApi.getPreOrderReward(activity, new PreReportRequest(role.getServerId(), role.getRoleId()),
                dispatcher, new TypeToken<Resp<JsonObject>>() {
                });
    }

    @Override
    public void attributionReward(Activity activity, UnionRole role, Dispatcher<None> dispatcher) {
        Logger.print("Method - attributionReward");
        // This uses the same request body as getPreOrderReward, but the answer is typed as None,
        // so the game receives no data on success.
        UnionHttpApi.attributionReward(activity, new PreReportRequest(role.getServerId(), role.getRoleId()),
                dispatcher, new TypeToken<Resp<None>>() {
                });
    }
}
