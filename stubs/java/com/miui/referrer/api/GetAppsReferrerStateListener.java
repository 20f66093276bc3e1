/*
 * Stand-in listener of the device store's install-referrer client (see GetAppsReferrerClient).
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
