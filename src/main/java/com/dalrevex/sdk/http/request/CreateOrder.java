/*
 * Request body creating an order for a pay channel: SKU, price, role and server, the game's own
 * order id and pass-through data.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

/**
 * Built empty and filled through setters. The inherited common fields, timestamp included, are
 * fixed when the object is constructed, not when it is posted. Setters never called leave null,
 * and Gson omits null fields, so those keys are absent from the request.
 */
public class CreateOrder extends UnionReqBody {
    @SerializedName("pay_way")
    private String payWay;
    @SerializedName("custom_data")
    private String customData;
    @SerializedName("sku_id")
    private String skuId;
    /**
     * The amount is sent as text exactly as the caller formats it, such as "4.99"; nothing here
     * converts or checks it.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("server_id")
    private String serverId;
    @SerializedName("server_name")
    private String serverName;
    @SerializedName("role_id")
    private String roleId;
    @SerializedName("role_name")
    private String roleName;
    @SerializedName("cp_order_id")
    private String cpOrderId;
    @SerializedName("ext")
    private String ext;

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setCustomData(String customData) {
        this.customData = customData;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
