/*
 * Told by an ad network what happened while the ad with the given id was shown: shown, reward
 * earned, closed, or not shown at all.
 */
package com.dalrevex.sdk.common.interfaces;

public interface AdListener {
    void onAdShow(String identify);

    void onAdReward(String identify);

    void onAdClose(String identify);

    void onAdShowFailed(String identify, String msg);
}
