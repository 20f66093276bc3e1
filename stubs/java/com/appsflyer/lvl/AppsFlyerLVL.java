/*
 * Stand-in for the AppsFlyer licence-verification module (not the real one; the attribution SDK
 * looks it up at init). There is no licensing service here, so every check is refused.
 */
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {

    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("licensing service not available"));
    }
}
