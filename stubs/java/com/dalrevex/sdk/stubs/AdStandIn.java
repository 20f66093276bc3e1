/*
 * Shared part of the ad network stand-ins (not a real SDK): the ads of one network, in memory. A
 * loaded ad is ready; showing a ready ad reports show, reward and close and uses it up (auto-load
 * loads it again); showing an ad that is not ready reports failure.
 */
package com.dalrevex.sdk.stubs;

import android.text.TextUtils;

import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdStandIn {
    public final Set<String> ready = new HashSet<>();
    private int maxPreLoad = Integer.MAX_VALUE;
    private boolean autoLoad;

    public void setMaxPreLoadAdNumber(int number) {
        maxPreLoad = number;
    }

    public void setAutoLoadAd(boolean isAutoLoadAd) {
        autoLoad = isAutoLoadAd;
    }

    public void preLoad(List<String> identifyList) {
        for (String identify : identifyList) {
            if (ready.size() < maxPreLoad && !TextUtils.isEmpty(identify)) {
                ready.add(identify);
            }
        }
    }

    public void load(String identify, AdLoadListener listener) {
        if (TextUtils.isEmpty(identify)) {
            listener.onAdLoadFailed(identify, "no ad unit id");
            return;
        }
        ready.add(identify);
        listener.onAdLoaded(identify);
    }

    public void show(String identify, AdListener listener) {
        if (!ready.remove(identify)) {
            listener.onAdShowFailed(identify, "ad not ready");
            return;
        }
        listener.onAdShow(identify);
        listener.onAdReward(identify);
        listener.onAdClose(identify);
        if (autoLoad) {
            ready.add(identify);
        }
    }

    public void loadToShow(String identify, AdListener listener) {
        if (!TextUtils.isEmpty(identify)) {
            ready.add(identify);
        }
        show(identify, listener);
    }
}
