/*
 * Keeps the Facebook business token and business id that the Wam GB sign-in fetches, in the file
 * cache.
 */
package com.dalrevex.sdk.storage;

import android.content.Context;

import com.dalrevex.sdk.common.utils.Cache;

public class WamStorage {

    public static void setFacebookBusinessToken(Context context, String token) {
        Cache.getInstance().getFileCache(context).writeString("wam_facebook_business_token", token);
    }

    public static void setFacebookBusinessId(Context context, String id) {
        Cache.getInstance().getFileCache(context).writeString("wam_facebook_business_id", id);
    }
}
