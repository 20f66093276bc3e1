/*
 * Request body that adds a single provider field, serialised by Gson under the key provider, to
 * UnionReqBody.
 */
package com.dalrevex.sdk.bean;

import com.google.gson.annotations.SerializedName;
import com.dalrevex.sdk.http.request.UnionReqBody;

public class AdRequest extends UnionReqBody {

    @SerializedName("provider")
    private String provider;

    public AdRequest(String provider) {
        this.provider = provider;
    }
}
