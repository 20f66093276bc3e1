/*
 * Request body with a third-party type and an open id, under the keys type and open_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ThirdSignInRequest extends UnionReqBody {
    @SerializedName("type")
    public String type;
    @SerializedName("open_id")
    public String openId;

    public ThirdSignInRequest(String type, String openId) {
        this.type = type;
        this.openId = openId;
    }
}
