/*
 * Order details parsed by Gson: id, SKU, amount, currency, server and notify URL.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class UnionGetOrder {
    @SerializedName("order_id")
    public String orderId;

    @SerializedName("sku_id")
    public String skuId;

    /**
     * A long, so an absent amount reads as 0.
     */
    @SerializedName("amount")
    public long amount;

    @SerializedName("currency")
    public String currency;

    @SerializedName("server_id")
    public String serverId;

    @SerializedName("notify_url")
    public String notifyUrl;
}
