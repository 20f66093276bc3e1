/*
 * The server's answer to a verified purchase: the order id and the product, price and currency it
 * was paid for (Gson fills it; UnionSDK hands it on as JSON).
 */
package com.dalrevex.sdk.billing.bean;

import com.google.gson.annotations.SerializedName;

public class OrderInfo {
    @SerializedName(value = "order_id")
    private String orderId;
    @SerializedName(value = "sku_id")
    private String skuId;
    @SerializedName(value = "amount")
    private double amount;
    @SerializedName(value = "currency")
    private String currency;
}
