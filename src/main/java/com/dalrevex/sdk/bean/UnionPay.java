/*
 * A purchase the game asks for: product, price, the buying role and the game's own order id and
 * extra data. Serializable so PstActivity can take it from an Intent; Gson keeps it in the cache.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization and Gson both read the fields directly, so renaming a field breaks the Intent
 * hand-off. Changing a SerializedName changes the cache and JSON format.
 */
public class UnionPay implements Serializable {
    @SerializedName(value = "sku_id")
    private String skuId;
    /**
     * The price is held as a double. JSON 4.99 becomes the nearest binary value, and a JSON
     * without amount leaves 0.0, not null.
     */
    @SerializedName(value = "amount")
    private double amount;
    @SerializedName(value = "currency")
    private String currency;
    @SerializedName(value = "sku_desc")
    private String skuDesc;
    /**
     * The server and role keys match UnionRole's JSON names, so one role's values map straight
     * onto a purchase.
     */
    @SerializedName(value = "server_id")
    private String serverId;
    @SerializedName(value = "server_name")
    private String serverName;
    @SerializedName(value = "role_id")
    private String roleId;
    @SerializedName(value = "role_name")
    private String roleName;
    /**
     * The game's order id is carried through as given; nothing here checks it for null or
     * uniqueness.
     */
    @SerializedName(value = "cp_order_id")
    private String cpOrderId;
    /**
     * ext is an opaque string. A game that needs structured data must encode it, for example as
     * JSON text, itself.
     */
    @SerializedName(value = "ext")
    private String ext;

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

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
