/*
 * Adds amount, currency and SKU to the event details.
 */
package com.dalrevex.sdk.bean;

import java.io.Serializable;

public class UnionEventWithPriceParams extends UnionEventParams implements Serializable {
    public double amount;
    public String currency;
    public String skuId;
}
