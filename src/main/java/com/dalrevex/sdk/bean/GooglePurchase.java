/*
 * Carries one Google Play purchase together with order data. The skuId constructor and clean both
 * serialise the object with GsonUtils and store the result through setResponseJson. That stored
 * JSON reflects the fields only as they were at that call, so later setters do not update it.
 * equals and hashCode look only at skuId.
 */
package com.dalrevex.sdk.bean;

import android.text.TextUtils;

import com.dalrevex.sdk.common.utils.GsonUtils;

import java.io.Serializable;

public class GooglePurchase extends BaseResponse implements Serializable {

    /**
     * 真正支付的商品ID
     */
    private String skuId;
    private String cpOrderId;
    private String currency;
    private double amount;
    /**
     * Starts as "" rather than null; setSuccessful and setError overwrite it with "successful" or
     * "error".
     */
    private String status = "";

    // 下面是Google特殊字段
    private String purchaseToken;
    private String signature;
    private String originalJson;
    private String gOrderId;

    private boolean needRequestConsume;

    private boolean inAppType;

    public GooglePurchase() {
    }

    /**
     * Serialises immediately after setting skuId, so the stored JSON carries skuId plus defaults
     * such as the empty status and zero amount. Serialisation exceptions are printed and
     * swallowed.
     */
    public GooglePurchase(String skuId) {
        this.skuId = skuId;

        try {
            setResponseJson(GsonUtils.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public boolean isNeedRequestConsume() {
        return needRequestConsume;
    }

    public void setNeedRequestConsume(boolean needRequestConsume) {
        this.needRequestConsume = needRequestConsume;
    }

    public String getGOrderId() {
        return gOrderId;
    }

    public boolean isInAppType() {
        return inAppType;
    }

    public void setInAppType(boolean inAppType) {
        this.inAppType = inAppType;
    }

    public void setGOrderId(String gOrderId) {
        this.gOrderId = gOrderId;
    }

    public void setSuccessful() {
        status = "successful";
    }

    public void setError() {
        status = "error";
    }

    /**
     * Nulls the token, original JSON and signature, then serialises again, so the stored JSON no
     * longer includes them. skuId, gOrderId, amount and the other fields are kept.
     */
    public void clean() {
        purchaseToken = null;
        originalJson = null;
        signature = null;
        try {
            setResponseJson(GsonUtils.toJson(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof GooglePurchase)) return false;

        GooglePurchase gp = (GooglePurchase) obj;

        // Two null skuIds count as equal and one null does not; cpOrderId, the token and every
        // other field are ignored.
        if ((skuId == null) && (gp.skuId != null)) return false;
        if ((gp.skuId == null) && (skuId != null)) return false;

        return TextUtils.equals(skuId, gp.skuId);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31 and 17 mixing, over skuId alone, the one field that equals compares.
        final int prime = 31;
        int result = 17;
        result = prime * result + ((skuId == null) ? 0 : skuId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "GooglePurchase{" +
                "skuId='" + skuId + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", currency='" + currency + '\'' +
                ", amount=" + amount +
                ", status='" + status + '\'' +
                ", purchaseToken='" + purchaseToken + '\'' +
                ", signature='" + signature + '\'' +
                ", originalJson='" + originalJson + '\'' +
                ", gOrderId='" + gOrderId + '\'' +
                ", needRequestConsume=" + needRequestConsume +
                '}';
    }
}
