/*
 * Request body that links a user id with the device's Adjust id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class UploadAdjustId extends UnionReqBody {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("adid")
    public String adid;

    public UploadAdjustId(String userId, String adid) {
        this.userId = userId;
        this.adid = adid;
    }
}
