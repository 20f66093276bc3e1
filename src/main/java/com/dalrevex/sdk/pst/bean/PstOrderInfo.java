/*
 * Gson model of the createOrder reply; the JSON key pwd fills pwdUrl, which PstActivity opens.
 */
package com.dalrevex.sdk.pst.bean;

import com.google.gson.annotations.SerializedName;

public class PstOrderInfo {
    public double amount;
    public String currency;
    @SerializedName(value = "pwd")
    public String pwdUrl;
    public String orderId;
    public String skuId;
}
