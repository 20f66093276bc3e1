/*
 * Stand-in for the Facebook module's sharing (not the real SDK): a picture whose image file exists
 * is shared; no picture, or no such file, fails.
 */
package com.dalrevex.sdk.facebook.share;

import android.app.Activity;

import com.dalrevex.sdk.share.ShareCallback;
import com.dalrevex.sdk.share.SharePicture;

import java.io.File;

public class FacebookShare {
    private static final FacebookShare INSTANCE = new FacebookShare();

    public static FacebookShare getInstance() {
        return INSTANCE;
    }

    public void share(Activity activity, SharePicture sharePicture, ShareCallback callback) {
        if (sharePicture == null || !new File(sharePicture.getImagePath()).isFile()) {
            callback.onFailure("nothing to share");
            return;
        }
        callback.onSuccess("share success");
    }
}
