/*
 * Request body for a purchase check: SKU, amount, currency, and the server and role it is for,
 * with snake_case keys from SerializedName.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class CheckPstRequest extends UnionReqBody {
    @SerializedName("sku_id")
    protected  String skuId;
    /**
     * amount and currency have no SerializedName, so Gson uses the field names as their keys.
     */
    protected  double amount;
    protected  String currency;
    @SerializedName("server_id")
    protected  String serverId;
    @SerializedName("server_name")
    protected  String serverName;
    @SerializedName("role_id")
    protected  String roleId;
    @SerializedName("role_name")
    protected  String roleName;

    public CheckPstRequest(String skuId, double amount, String currency, String serverId, String serverName, String roleId, String roleName) {
        this.skuId = skuId;
        this.amount = amount;
        this.currency = currency;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
    }
}
