/*
 * Request body asking the server to verify a store receipt for one of its orders.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class VerifyReceiptDataWithOrderId extends UnionReqBody {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("signature")
    public String signature;
    @SerializedName("receipt_data")
    public String receiptData;
    @SerializedName("pay_way")
    public String payWay;

    public VerifyReceiptDataWithOrderId(String orderId, String signature, String receiptData, String payWay) {
        this.orderId = orderId;
        this.signature = signature;
        this.receiptData = receiptData;
        this.payWay = payWay;
    }
}
