/*
 * The server's answer to a verified purchase: the order id and the product, price and currency it
 * was paid for.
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

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
