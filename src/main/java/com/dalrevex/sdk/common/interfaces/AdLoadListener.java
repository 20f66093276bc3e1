/*
 * Told by an ad network whether the ad with the given id has loaded.
 */
package com.dalrevex.sdk.common.interfaces;

public interface AdLoadListener {
    void onAdLoaded(String identify);

    void onAdLoadFailed(String identify, String msg);
}
