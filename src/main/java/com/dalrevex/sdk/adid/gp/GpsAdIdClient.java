/*
 * Reads the Google advertising id through Play services. Blocking, so it is called off the main
 * thread (AdIdClient); a device without Play services throws, and the caller's task carries that.
 */
package com.dalrevex.sdk.adid.gp;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dalrevex.sdk.Logger;

public class GpsAdIdClient {

    public static String getAdId(Context context, String gameId) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
        Logger.print("GpsAdIdClient - getAdId", gameId, info.getId(), info.isLimitAdTrackingEnabled());
        return info.getId();
    }
}
