/*
 * Request body with one custom info string, under the key info.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class SetCloudCustomData extends UnionReqBody {
    @SerializedName("info")
    public String customInfo;
    public SetCloudCustomData(String info) {
        this.customInfo = info;
    }
}
