/*
 * Request body that pairs an im_version value with the id of the currently logged-in user.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.common.utils.LifecycleCallback;

public class GenerateImUserSig extends UnionReqBody {
    @SerializedName("im_version")
    public String imVersion;
    @SerializedName("user_id")
    public String userId;


    public GenerateImUserSig(String imVersion) {
        this.imVersion = imVersion;
        // The user id is captured when the object is built, not when it is serialized.
        userId = AuthManager.currentLoginUser(LifecycleCallback.CREATE.getApplicationContext()).getUserId();
    }
}
