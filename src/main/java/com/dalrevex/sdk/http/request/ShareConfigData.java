/*
 * Request body with a key and an optional role id, under the keys key and role_id.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class ShareConfigData extends UnionReqBody {
    @SerializedName("key")
    public String key;

    @SerializedName("role_id")
    public String roleId;

    /**
     * The one-argument form leaves roleId null.
     */
    public ShareConfigData(String key) {
        this.key = key;
    }
    public ShareConfigData(String key,String roleId) {
        this.key = key;
        this.roleId = roleId;
    }

    /**
     * toString leaves out roleId.
     */
    @Override
    public String toString() {
        return "ShareConfigData{" +
                "key='" + key + '\'' +
                '}';
    }
}
