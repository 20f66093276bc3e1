/*
 * Describes a product offer: its id, type, several price strings, an offer type code and
 * subscription billing details. Fields are protected, so subclasses read them directly, while
 * other code goes through the getters and setters. The class holds values only; it does no price
 * parsing, conversion or formatting.
 */
package com.dalrevex.sdk.bean;

public class UnionSku {

    /**
     * Product number
     */
    protected String sku;

    /**
     * Product type
     */
    protected String type;

    /**
     * price, defaultPrice and localPrice are three independent strings; setting one never updates
     * the others.
     */
    protected String price;

    /**
     * Currency code - 3 letters，$：USD。
     */
    protected String priceCurrencyCode;

    protected String defaultPrice;

    /**
     * An int code that is 0 when never set.
     */
    protected int offerType;

    protected String localPrice;

    /**
     * The billing fields start as null or 0 until set; nothing here checks billingCycleCount or
     * billingRecurrenceMode against any range.
     */
    protected String billingPeriod;
    protected String freeBillingPeriod;
    protected int billingCycleCount;
    protected int billingRecurrenceMode;
    /**
     * Stored exactly as given; no formatting happens in this class.
     */
    protected String billingFormattedPrice;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public int getOfferType() {
        return offerType;
    }

    public void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    public String getBillingPeriod() {
        return billingPeriod;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public String getFreeBillingPeriod() {
        return freeBillingPeriod;
    }

    public void setFreeBillingPeriod(String freeBillingPeriod) {
        this.freeBillingPeriod = freeBillingPeriod;
    }

    public int getBillingCycleCount() {
        return billingCycleCount;
    }

    public void setBillingCycleCount(int billingCycleCount) {
        this.billingCycleCount = billingCycleCount;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getBillingFormattedPrice() {
        return billingFormattedPrice;
    }

    public void setBillingFormattedPrice(String billingFormattedPrice) {
        this.billingFormattedPrice = billingFormattedPrice;
    }

    public int getBillingRecurrenceMode() {
        return billingRecurrenceMode;
    }

    public void setBillingRecurrenceMode(int billingRecurrenceMode) {
        this.billingRecurrenceMode = billingRecurrenceMode;
    }

    @Override
    public String toString() {
        // Prints defaultPrice before price, unlike the field order, and quotes every string field,
        // so a null price shows as price='null'.
        return "UnionSku{" +
                "sku='" + sku + '\'' +
                ", type='" + type + '\'' +
                ", defaultPrice='" + defaultPrice + '\'' +
                ", price='" + price + '\'' +
                ", priceCurrencyCode='" + priceCurrencyCode + '\'' +
                ", localPrice='" + localPrice + '\'' +
                ", offerType=" + offerType +
                ", billingPeriod='" + billingPeriod + '\'' +
                ", freeBillingPeriod='" + freeBillingPeriod + '\'' +
                ", billingCycleCount=" + billingCycleCount +
                ", billingRecurrenceMode=" + billingRecurrenceMode +
                ", billingFormattedPrice='" + billingFormattedPrice + '\'' +
                '}';
    }
}
