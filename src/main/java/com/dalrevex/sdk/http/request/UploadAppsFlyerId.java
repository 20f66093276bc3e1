/*
 * Request body that links a user id with the device's AppsFlyer UID.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class UploadAppsFlyerId extends UnionReqBody {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("appsflyer_id")
    public String appsFlyerId;

    public UploadAppsFlyerId(String userId, String appsFlyerId) {
        this.userId = userId;
        this.appsFlyerId = appsFlyerId;
    }
}
