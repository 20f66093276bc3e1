/*
 * Single-method callback through which an id lookup reports its result.
 */
package com.dalrevex.sdk.adid;

public interface AdvertingIdCallback {
    void getId(String advertisingID);
}
