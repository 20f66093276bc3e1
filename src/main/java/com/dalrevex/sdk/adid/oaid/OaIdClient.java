/*
 * Reads the OAID through the HMS AdvertisingIdClient and reports it synchronously to the callback,
 * substituting an empty string when the lookup fails.
 */
package com.dalrevex.sdk.adid.oaid;

import android.content.Context;

import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import com.dalrevex.sdk.adid.AdvertingIdCallback;

public class OaIdClient {

    public static void getOaId(Context context, AdvertingIdCallback callback) {
        // With no callback there is nowhere to deliver the result, so no lookup is made.
        if (callback == null){
            return;
        }
        String oaid;
        try {
            AdvertisingIdClient.Info info =
                    AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
            oaid = info.getId();
        } catch (Exception e) {
            callback.getId("");
            return;
        } catch (Throwable e) {
            callback.getId("");
            throw e;
        }
        callback.getId(oaid);
    }
}
