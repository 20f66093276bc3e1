/*
 * Request body with a login type and a parameters string, both assigned directly.
 */
package com.dalrevex.sdk.http.request;

import com.google.gson.annotations.SerializedName;

public class LoginByPartner extends UnionReqBody {
    @SerializedName("login_type")
    public String  loginType;
    public String  parameters;
}
