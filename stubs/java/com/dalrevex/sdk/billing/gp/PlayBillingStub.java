/*
 * Stand-in for the Google Play billing service (not the real SDK). A purchase answers
 * USER_CANCELED ("user canceled", not purchased) unless test code sets paid; a paid purchase answers
 * a purchase JSON (GooglePurchase fields) whose order id, receipt and signature are made from the
 * order. Product details are computed from the asked ids: the digits of an id give its price in
 * cents, an id with "sub" in it is a monthly subscription, an id without digits is unknown.
 */
package com.dalrevex.sdk.billing.gp;

import android.app.Activity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PlayBillingStub {
    public static final String INAPP = "inapp";
    public static final String SUBS = "subs";
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;

    /**
     * Only test code sets this to true.
     */
    public static volatile boolean paid = false;

    private boolean ready = true;

    public interface Listener<T> {
        void onResult(int code, String message, T result);
    }

    public static class ProductDetails {
        public String productId;
        public String type;
        public long priceAmountMicros;
        public String priceCurrencyCode = "USD";
        public String formattedPrice;
        public String billingPeriod;
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void launchPurchase(Activity activity, String type, String productId, String orderId, Listener<String> listener) {
        if (!ready) {
            listener.onResult(SERVICE_DISCONNECTED, "service disconnected", null);
            return;
        }
        if (!paid) {
            listener.onResult(USER_CANCELED, "user canceled", null);
            return;
        }
        String token = UUID.nameUUIDFromBytes((orderId + productId).getBytes()).toString();
        JsonObject receipt = new JsonObject();
        receipt.addProperty("orderId", "GPA." + orderId);
        receipt.addProperty("packageName", activity.getPackageName());
        receipt.addProperty("productId", productId);
        receipt.addProperty("purchaseToken", token);
        receipt.addProperty("obfuscatedAccountId", orderId);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("gOrderId", "GPA." + orderId);
        purchase.addProperty("originalJson", receipt.toString());
        purchase.addProperty("signature", Integer.toHexString(receipt.toString().hashCode()));
        listener.onResult(OK, "purchased", purchase.toString());
    }

    public void queryProductDetails(List<String> productIds, Listener<List<ProductDetails>> listener) {
        if (!ready) {
            listener.onResult(SERVICE_DISCONNECTED, "service disconnected", null);
            return;
        }
        List<ProductDetails> list = new ArrayList<>();
        for (String id : productIds) {
            String digits = id.replaceAll("\\D", "");
            if (digits.isEmpty()) {
                continue;
            }
            ProductDetails details = new ProductDetails();
            details.productId = id;
            details.type = id.contains("sub") ? SUBS : INAPP;
            details.billingPeriod = id.contains("sub") ? "P1M" : null;
            details.priceAmountMicros = Long.parseLong(digits) * 10000;
            details.formattedPrice = String.format(Locale.US, "$%.2f", details.priceAmountMicros / 1e6);
            list.add(details);
        }
        listener.onResult(OK, "ok", list);
    }
}
