/*
 * Request body for creating an order, with a pay way and a SKU plus role and server fields.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetOrderRequest extends UnionReqBody {
    @SerializedName("pay_way")
    public  String payWay;
    @SerializedName("role_id")
    public  String roleId;
    @SerializedName("server_id")
    public  String serverId;
    @SerializedName("server_name")
    public  String serverName;
    @SerializedName("role_name")
    public  String roleName;
    @SerializedName("sku_id")
    public  String skuId;
    /**
     * Only payWay and skuId are set here; the role and server fields stay null unless assigned
     * directly.
     */
    public GetOrderRequest(String payWay, String skuId) {
        this.payWay = payWay;
        this.skuId = skuId;
    }
}
