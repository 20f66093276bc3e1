/*
 * Request body with an address and a type.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class SendGuardCode extends UnionReqBody {
    /**
     * The email field is serialized under the key username.
     */
    @SerializedName("username")
    public String email;
    @SerializedName("type")
    public String type;

    public SendGuardCode(String email, String type) {
        this.email = email;
        this.type = type;
    }

}
