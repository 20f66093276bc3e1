/*
 * Request body with the game key, under the key gameKey.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class GetSdkConfig extends UnionReqBody {
    @SerializedName("gameKey")
    public String gameKey;

    public GetSdkConfig(String gameKey) {
        this.gameKey = gameKey;
    }
}
