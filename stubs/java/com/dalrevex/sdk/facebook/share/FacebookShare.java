/*
 * Stand-in for the Facebook module's sharing (not the real SDK): a picture is shared, nothing to
 * share fails.
 */
package com.dalrevex.sdk.facebook.share;

import android.app.Activity;

import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.SharePicture;

public class FacebookShare {
    private static final FacebookShare INSTANCE = new FacebookShare();

    public static FacebookShare getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, SharePicture sharePicture, ShareCallback callback) {
        if (sharePicture == null) {
            callback.onFailure("nothing to share");
            return;
        }
        callback.onSuccess("share success");
    }
}
